/*
 * Static entry points that reach the auth and billing services using only plain arguments. Each
 * method wraps the application key and secret in a BasicCredential and obtains an AstronClient for
 * it. It then looks up the Auth or Billing service manager, casts it to the matching interface and
 * forwards its remaining arguments unchanged. The helpers keep no state of their own. Whatever the
 * manager returns is passed straight back, and any handler argument is handed to the manager as
 * given.
 */
package com.brivario.astron.sdk.jni.network;

import android.content.Context;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.interfaces.IBillingManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;
import com.brivario.astron.sdk.services.billing.model.PurchaseType;

import java.util.List;

public class NetworkDataServiceHelper {
	/** TokenServiceをラップする */
	public static int getAuthToken(Context context, String applicationKey, String applicationSecret, AstronHandler<AstronTokenModel> astronProcessCallbackHandler) throws AstronException {
		// A new credential object is built on every call; whether getInstance reuses an existing
		// client is decided inside AstronClient.
		AstronClient astronClient = AstronClient.getInstance(new BasicCredential(applicationKey, applicationSecret));
		
        // The cast assumes the Auth service type yields an IAuthManager; any other manager type
        // would throw ClassCastException here.
        IAuthManager authManager = (IAuthManager) astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Auth);
        // The int from the manager is returned as is, and the handler is passed along for the
        // manager to report back to.
        return authManager.getToken(context, astronProcessCallbackHandler);
	}
	
	public static int createTransaction(Context context, String applicationKey, String applicationSecret,
			String bearerToken, String userId, PurchaseType purchaseType, String productId, String payload, AstronRespParseHandler astronProcessCallbackHandler) throws AstronException {
		
		AstronClient astronClient = AstronClient.getInstance(new BasicCredential(applicationKey, applicationSecret));
		
	    // The Billing lookup is repeated in each billing method, so each call resolves the manager
	    // afresh from the client.
	    IBillingManager purchaseManager = (IBillingManager) astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Billing);
	    return purchaseManager.createTransaction(context, bearerToken, userId, purchaseType, productId, payload, astronProcessCallbackHandler);
	}
	
	/**
	 * Unlike the other helpers, this one takes no handler, so its only result is the boolean that
	 * purchaseItem returns.
	 */
	public static boolean purchaseItem(
			Context context, String applicationKey, String applicationSecret,
			String bearerToken, String userId, PurchaseType purchaseType,
			List<Object> items) throws AstronException {
		
		AstronClient astronClient = AstronClient.getInstance(new BasicCredential(applicationKey, applicationSecret));
		
	    IBillingManager purchaseManager = (IBillingManager) astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Billing);
	    return purchaseManager.purchaseItem(context, bearerToken, userId, purchaseType, items);
	}	
	
	  public static int verifyTransaction(Context context, String applicationKey, String applicationSecret,
			                              String bearerToken, String userId, PurchaseType purchaseType,
			                              String paymentRequestId, AstronRespParseHandler astronProcessCallbackHandler) throws AstronException {
       
		  AstronClient astronClient = AstronClient.getInstance(new BasicCredential(applicationKey, applicationSecret));
		
		IBillingManager purchaseManager = (IBillingManager) astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Billing);
        return purchaseManager.verifyTransaction(context, bearerToken, userId, purchaseType, paymentRequestId, astronProcessCallbackHandler);
	}
}
