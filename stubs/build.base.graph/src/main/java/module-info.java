// Stand-in for the build.base.graph module: build.codemodel.dependency.injection calls none of it.
module build.base.graph {
}
