// Stand-in for the build.codemodel.foundation module.
module build.codemodel.foundation {
  exports build.codemodel.foundation;
  exports build.codemodel.foundation.descriptor;
  exports build.codemodel.foundation.naming;
  exports build.codemodel.foundation.usage;
}
