package net.elromex.charmking.resources;

/* =================================================================
   Static variables for accessing the Manifest
   ================================================================= */
public final class Manifest
{
	/**
	 * Permission names use the net.elromex.charmking prefix, not this resources subpackage.
	 */
	public static final class permission
	{
		public static final String C2D_MESSAGE = "net.elromex.charmking.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE = "net.elromex.charmking.permission.RECEIVE_ADM_MESSAGE";
	}
}
