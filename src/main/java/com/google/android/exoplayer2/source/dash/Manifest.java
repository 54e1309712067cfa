package com.google.android.exoplayer2.source.dash;

/* =================================================================
   Static variables for accessing the Manifest
   ================================================================= */
public final class Manifest
{
	/**
	 * Permission names keep the net.elromex.charmking prefix, even though this class lives under
	 * exoplayer2.
	 */
	public static final class permission
	{
		public static final String C2D_MESSAGE = "net.elromex.charmking.permission.C2D_MESSAGE";
		public static final String RECEIVE_ADM_MESSAGE = "net.elromex.charmking.permission.RECEIVE_ADM_MESSAGE";
	}
}
