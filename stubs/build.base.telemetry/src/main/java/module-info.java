// Stand-in for the build.base.telemetry module.
module build.base.telemetry {
  exports build.base.telemetry;
}
