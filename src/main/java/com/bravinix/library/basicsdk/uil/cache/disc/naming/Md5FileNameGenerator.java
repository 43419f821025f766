package com.bravinix.library.basicsdk.uil.cache.disc.naming;

/** Universal Image Loader's Md5FileNameGenerator. */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
