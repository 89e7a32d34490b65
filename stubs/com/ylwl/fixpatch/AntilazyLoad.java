package com.ylwl.fixpatch;

/**
 * Stand-in for the hot-fix library's marker class. The SDK only names its class literal inside
 * never-taken branches, so an empty class is all it needs.
 */
public class AntilazyLoad {
}
