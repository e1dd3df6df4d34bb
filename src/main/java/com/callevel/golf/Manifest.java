/*
 * Holds one permission name string as a constant for use elsewhere in the app.
 */
package com.callevel.golf;

public final class Manifest {
    
    public static final class permission {
        
		/**
		 * 用来访问baidu push的权限.
		 */
		public static final String golf = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.callevel.golf";
    }
}
