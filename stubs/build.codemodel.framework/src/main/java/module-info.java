// Stand-in for the build.codemodel.framework module.
module build.codemodel.framework {
  requires transitive build.base.telemetry;
  requires transitive build.codemodel.foundation;

  exports build.codemodel.framework.compiler;
}
