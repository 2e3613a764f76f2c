/**
 * Exports the injection package; transitive requires make the foundation, telemetry and codemodel
 * types used in its API readable to dependent modules.
 */
module build.codemodel.dependency.injection {
  requires jakarta.inject;

  requires transitive build.base.foundation;
  requires transitive build.base.telemetry;

  requires build.base.configuration;
  requires build.base.graph;

  requires transitive build.codemodel.foundation;
  requires build.codemodel.objectoriented;
  requires transitive build.codemodel.jdk;
  requires build.codemodel.framework;

  exports build.codemodel.dependency.injection;
}
