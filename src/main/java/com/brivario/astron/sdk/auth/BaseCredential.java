/*
 * A base for credentials: each subclass fills the credentialInfo map, which the constructor
 * creates empty, and returns it from getCredentialInfo.
 */
package com.brivario.astron.sdk.auth;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCredential {

	public enum CredentialType {
		BASIC
	}

	protected Map<String, Object> credentialInfo = null;

	public BaseCredential() {
		this.credentialInfo = new HashMap<String, Object>();
	}

	public abstract Map<String, ?> getCredentialInfo();

}
