/*
 * Starts the server in this process by calling ServerMain.main with a null argument array.
 */
package com.syrovia.tms.test.cases;

import com.syrovia.tms.server.ServerMain;

public class RunStartServerTest {

	public static void main(String[] args) {
		ServerMain.main(null);
	}

}
