/*
 * Stores the BASIC type, secure key and service id under the keys AstronClient reads, and returns
 * the map itself rather than a copy.
 */
package com.brivario.astron.sdk.auth;

import java.util.Map;

public class BasicCredential extends BaseCredential {

	public BasicCredential(final String secureKey, final String serviceId) {
		this.credentialInfo.put("credentialType", CredentialType.BASIC);
		this.credentialInfo.put("secureKey", secureKey);
		this.credentialInfo.put("serviceId", serviceId);
	}

	@Override
	public Map<String, ?> getCredentialInfo() {
		return this.credentialInfo;
	}
}
