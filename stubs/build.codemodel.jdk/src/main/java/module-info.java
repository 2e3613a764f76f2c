// Stand-in for the build.codemodel.jdk module.
module build.codemodel.jdk {
  requires transitive build.codemodel.foundation;
  requires transitive build.codemodel.objectoriented;

  exports build.codemodel.jdk;
  exports build.codemodel.jdk.descriptor;
}
