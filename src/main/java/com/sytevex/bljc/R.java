package com.sytevex.bljc;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static int icon  = 0x7f0600bd;
	}
	public static final class string {
		private string() {}
		public static int app_name  = 0x7f0d001b;
		public static int dcloud_permission_read_phone_state_message  = 0x7f0d00f9;
		public static int dcloud_permission_write_external_storage_message  = 0x7f0d00fa;
	}
	public static final class style {
		private style() {}
		public static int DCloudActivityTheme  = 0x7f0e00a4;
		public static int DCloudTranslucentTheme  = 0x7f0e00a7;
	}
}
