/*
 * Asks the local analyzer server to turn socket logging on and prints the client's error message
 * if it refuses.
 */
package com.syrovia.tms.test.cases;

import com.syrovia.tms.api.IN2TMSAnalyzer;

public class testSocketLogSwitch {

	public static void main(String[] args) {
		IN2TMSAnalyzer command = new IN2TMSAnalyzer();
		command.setServer("127.0.0.1", 10100);
		boolean istrue = command.SocketLogSwitch(true);
		if (!istrue) {
			System.out.println(command.getLastErrorMessage());
		} 
	}

}
