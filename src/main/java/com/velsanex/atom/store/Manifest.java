package com.velsanex.atom.store;

/* This is generated from the code after a successful build */
public final class Manifest {
	/**
	 * Permission name the GCM receiver uses to limit cloud messages to this package.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.velsanex.atom.store.permission.C2D_MESSAGE";
	}
}
