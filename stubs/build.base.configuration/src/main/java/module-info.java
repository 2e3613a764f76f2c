// Stand-in for the build.base.configuration module.
module build.base.configuration {
  exports build.base.configuration;
}
