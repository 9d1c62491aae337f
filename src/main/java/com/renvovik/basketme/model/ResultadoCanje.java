/*
 * Carries a success flag and a response text, both set directly.
 */
package com.renvovik.basketme.model;

public class ResultadoCanje {

	
	public boolean success;
	public String response;
	
	
	public ResultadoCanje(){
		
	}
}
