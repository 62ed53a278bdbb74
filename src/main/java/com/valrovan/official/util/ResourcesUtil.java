package com.valrovan.official.util;

/** DrawableResolver under the name the float views use: ResourcesUtil.get() is the same resolver. */
public class ResourcesUtil extends DrawableResolver {
    private ResourcesUtil() {
    }
}
