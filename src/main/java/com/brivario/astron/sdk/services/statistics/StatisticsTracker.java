/*
 * Keeps one shared tracker that times sessions per Context and sends execute, session and action
 * logs through the statistics manager of an AstronClient built from the stored secure key and
 * service id. Credentials live in static fields that every getInstance call overwrites. A session
 * is opened by startSession and closed by stopSession on the same Context object, which sends its
 * length in milliseconds. When no token has been set, each send first asks the auth manager for a
 * token and sends the log only if that reply is OK. Send failures are logged; a failed token
 * request is dropped without logging.
 */
package com.brivario.astron.sdk.services.statistics;

import android.content.Context;
import android.util.SparseArray;

import com.brivario.astron.sdk.AstronClient;
import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientLogger;
import com.brivario.astron.sdk.interfaces.IAuthManager;
import com.brivario.astron.sdk.interfaces.IStatisticsManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.auth.model.AstronTokenModel;

/**
 * <pre>
 * 엱스트론 통계 트랙커(session log)
 * </pre>
 */
public class StatisticsTracker {
	/**
	 * Start times in milliseconds, keyed by the identity hash of the Context given to
	 * startSession.
	 */
	private static SparseArray<Long> sessionStartTimes = new SparseArray<Long>(); 
	/**
	 * Set only by the three-argument getInstance; while it is null, each send fetches a token
	 * first, and that token is not stored here.
	 */
	private static String token = null;
	private static String secureKey = null;
	private static String serviceId = null; 
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile StatisticsTracker instance = null;

	/**
	 * Shared response handler for all logs sent here: success is ignored and failures are only
	 * logged.
	 */
	private AstronRespParseHandler astronRespParseHandler = new AstronRespParseHandler(AstronRespBaseModel.class) {

		@Override
		public void onSuccess(AstronRespBaseModel result) {
		}

		@Override
		public void onFailure(AstronException e) {
			AstronClientLogger.e("", e);
		}
	};

	public static StatisticsTracker getInstance(String secureKey, String serviceId) {
    	if (instance == null) {
    		synchronized (StatisticsTracker.class) {
    			if (instance == null) {
    				instance = new StatisticsTracker();
    			}
    		}
    	}

    	// Each call replaces the key and service id for all users of the single instance, but
    	// leaves any token set before in place.
    	StatisticsTracker.secureKey = secureKey;
    	StatisticsTracker.serviceId = serviceId;
    	return instance;
	}

    public static StatisticsTracker getInstance(String token, String secureKey, String serviceId) {
    	if (instance == null) {
    		synchronized (StatisticsTracker.class) {
    			if (instance == null) {
    				instance = new StatisticsTracker();
    			}
    		}
    	}

    	// The token given here replaces the stored one, including with null, which makes later
    	// sends fetch a token again.
    	StatisticsTracker.token = token;
    	StatisticsTracker.secureKey = secureKey;
    	StatisticsTracker.serviceId = serviceId;
    	return instance;
	}

    public void startSession(Context context, String appId)
    {
		// Calling this twice for the same Context overwrites the earlier start time, so the
		// session is timed from the last call.
		sessionStartTimes.put(System.identityHashCode(context), System.currentTimeMillis());
	}
	
	public void stopSession(Context context, String appId)
	{
		// The lookup uses the identity hash, so stopSession needs the same Context object that was
		// passed to startSession.
		final Long startSessionTimeObj = sessionStartTimes.get(System.identityHashCode(context));
		
		if(startSessionTimeObj != null)
		{
			// For example, a start at 1,000,000 ms and a stop at 1,045,000 ms give a duration of
			// 45,000 ms.
			long sessionRetentionTime = System.currentTimeMillis() - startSessionTimeObj;
			sendSessionLog(context, appId, context.getClass().getName(), sessionRetentionTime);
			// The entry is removed after the send is started, so a second stopSession without a
			// new start sends nothing.
			sessionStartTimes.remove(System.identityHashCode(context));
		}
    }

    public void sendExecuteLog(final Context context, final String appId)
    {
    	try
    	{
    		// Builds the client from the current static key and service id on each call, so it
    		// sees the values from the latest getInstance.
    		final AstronClient astronClient = AstronClient.getInstance(new BasicCredential(secureKey, serviceId));
    		IAuthManager authManager = (IAuthManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Auth);
    		final IStatisticsManager statisticsManager = (IStatisticsManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Statistics);

    		// With no stored token, the log is sent from the token callback, and only when the
    		// result code is OK.
    		if (token == null) {
    			authManager.getToken(context, new AstronHandler<AstronTokenModel>() {
    				@Override
    				public void onSuccess(AstronTokenModel result) {
    					if (AstronRespBaseModel.ResultCodeType.OK.equals(result.getResultCode())) {
    						try {
    							statisticsManager.sendExecuteLog(context, result.getToken(), appId, StatisticsTracker.this.astronRespParseHandler);
    						} catch(AstronException e) {
    							AstronClientLogger.e("", e);
    						}	
    					}
    				}

    				@Override
    				public void onFailure(AstronException e) {}
    			});
    		} else {
    			statisticsManager.sendExecuteLog(context, token, appId, astronRespParseHandler);
    		}
		} catch(AstronException e) {
			AstronClientLogger.e("", e);
		}
    }

	/**
	 * Sends the session log, using the class name of the Context as its target; it is called only
	 * from stopSession.
	 */
	private void sendSessionLog(final Context context, final String appId, final String target, final long sessionRetentionTime)
	{
    	try
    	{
    		final AstronClient astronClient = AstronClient.getInstance(new BasicCredential(secureKey, serviceId));
    		IAuthManager authManager = (IAuthManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Auth);
    		final IStatisticsManager statisticsManager = (IStatisticsManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Statistics);
	    	
	    	// Same flow as the execute log: fetch a token when none is stored, otherwise send at
	    	// once with the stored token.
	    	if (token == null)
	    	{
	    		authManager.getToken(context, new AstronHandler<AstronTokenModel>() {
	    			@Override
	    			public void onSuccess(AstronTokenModel result) {
	    				if (AstronRespBaseModel.ResultCodeType.OK.equals(result.getResultCode())) {
	    					try {
	    						statisticsManager.sendSessionLog(context, result.getToken(), appId, target, sessionRetentionTime, StatisticsTracker.this.astronRespParseHandler);
	    					} catch(AstronException e) {
	    						AstronClientLogger.e("", e);
	    					}
	    				}	    			
	    			}

	    			@Override
	    			public void onFailure(AstronException e) {}
	    		});
	    	} else {
				statisticsManager.sendSessionLog(context, token, appId, target, sessionRetentionTime, astronRespParseHandler);
	    	}
		} catch(AstronException e) {
			AstronClientLogger.e("", e);
		}
	}
	
    /**
     * Action logs carry no appId; the arguments pass to the statistics manager, which throws
     * BadParameter for blank ones, and that exception is logged here.
     */
    public void sendActionLog(final Context context, final String actionType, 
    		final String targetType, final String target, final long actionValue)
    {
    	try
    	{
    		final AstronClient astronClient = AstronClient.getInstance(new BasicCredential(secureKey, serviceId));
    		IAuthManager authManager = (IAuthManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Auth);
    		final IStatisticsManager statisticsManager = (IStatisticsManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Statistics);
	    	
	    	if (token == null)
	    	{
	    		authManager.getToken(context, new AstronHandler<AstronTokenModel>() { 
	    			@Override 
	    			public void onSuccess(AstronTokenModel result) { 
	    				if(AstronRespBaseModel.ResultCodeType.OK.equals(result.getResultCode())) { 
	    					try { 
	    						// Inside the callback the statistics manager is taken again from
	    						// the same client instead of the outer final variable.
	    						IStatisticsManager _statisticsManager = (IStatisticsManager)astronClient.getAstronServiceManger(AstronClient.AstronServiceType.Statistics);
	    						_statisticsManager.sendActionLog(context, result.getToken(), actionType, targetType, target, actionValue, StatisticsTracker.this.astronRespParseHandler); 
	    					} catch(AstronException e) { 
	    						AstronClientLogger.e("", e); 
	    					} 
	    				} 
	    			} 

	    			@Override 
	    			public void onFailure(AstronException e ) {} 
	    		});

	    	} else {
				statisticsManager.sendActionLog(context, token, actionType, targetType, target, actionValue, astronRespParseHandler);
	    	}
		} catch(AstronException e) {
			AstronClientLogger.e("", e);
		}
	}
}
