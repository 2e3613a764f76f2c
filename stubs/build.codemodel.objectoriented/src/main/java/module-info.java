// Stand-in for the build.codemodel.objectoriented module.
module build.codemodel.objectoriented {
  requires transitive build.codemodel.foundation;

  exports build.codemodel.objectoriented.descriptor;
}
