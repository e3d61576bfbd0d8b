package com.velsanex.atom.store;

/* This is generated from the code after a successful build */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
