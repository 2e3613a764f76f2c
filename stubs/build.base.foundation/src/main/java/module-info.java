// Stand-in for the build.base.foundation module.
module build.base.foundation {
  exports build.base.foundation.stream;
}
