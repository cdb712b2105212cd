package com.talvevo.mobile_oa.Tools;

/**
 * The type of the static field Fragment_jianjie.myImageGetter, which Fragment_jianjie and
 * DetailActivity only set to null; nothing constructs it.
 */
public class MyImageGetter {
}
