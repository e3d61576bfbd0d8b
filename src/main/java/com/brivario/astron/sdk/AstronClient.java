/*
 * Keeps one process-wide client. The constructor reads secureKey and serviceId from a credential,
 * rejects blank values, and then builds one manager per service, keyed in a map by service type.
 * getInstance creates the client lazily under a class lock. Callers then fetch a manager with
 * getAstronServiceManger, which first passes a request timeout to that shared manager. Only the
 * Auth manager receives the secure key; the others get just the service id. finalize empties the
 * map.
 */
package com.brivario.astron.sdk;

import com.brivario.astron.sdk.auth.BaseCredential;
import com.brivario.astron.sdk.auth.BasicCredential;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.services.auth.AuthManager;
import com.brivario.astron.sdk.services.billing.BillingManager;
import com.brivario.astron.sdk.services.contents.ContentsManager;
import com.brivario.astron.sdk.services.invite.InviteManager;
import com.brivario.astron.sdk.services.promotion.PromotionManager;
import com.brivario.astron.sdk.services.push.PushManager;
import com.brivario.astron.sdk.services.statistics.StatisticsManager;
import com.brivario.astron.sdk.services.users.UsersManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AstronClient {

	/**
	 * Keys of serviceManagerMap; the constructor stores each manager it builds under one of these
	 * constants.
	 */
	public enum AstronServiceType {
		Auth, Contents, Statistics, Push, Sns, Billing, Invite, Users, Promotion
	}

	/**
	 * volatile, so a thread that sees a non-null value at the unlocked check in getInstance also
	 * sees a fully constructed client.
	 */
	private static volatile AstronClient instance = null;
	/**
	 * Filled only by the constructor and emptied by finalize. Because put replaces an earlier
	 * entry, each type holds at most one manager.
	 */
	private Map<AstronServiceType, IAstronManager> serviceManagerMap = new HashMap<AstronServiceType, IAstronManager>();
	private String secureKey = null;

	private String serviceId = null;

	private AstronClient(final BaseCredential baseCredential)
			throws AstronException {

		// Values are read by key and cast to String. BasicCredential stores both under exactly
		// these keys.
		final Map<String, ?> credentialInfo = baseCredential
				.getCredentialInfo();
		this.secureKey = (String) credentialInfo
				.get("secureKey");
		this.serviceId = (String) credentialInfo
				.get("serviceId");

		final boolean isBasicCredential = baseCredential instanceof BasicCredential;

		// Validation runs before any manager is built. If it throws, the exception leaves
		// getInstance with instance still null, so a later call can try again with another
		// credential.
		if (AstronClientStringUtil.isNullSpace(this.secureKey)
				|| AstronClientStringUtil.isNullSpace(this.serviceId)) {
			throw new AstronException(AstronExceptionType.BadParameter);
		}

		// Auth is the only manager given secureKey.
		this.registAstronServiceManger(AstronServiceType.Auth,
				new AuthManager(this.secureKey, this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Contents,
				new ContentsManager(this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Statistics,
				new StatisticsManager(this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Push, new PushManager(
				this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Invite,
				new InviteManager(this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Users,
				new UsersManager(this.serviceId));

		this.registAstronServiceManger(AstronServiceType.Billing,
				new BillingManager(this.serviceId));

		// Sns is never registered, so looking it up yields null.
		this.registAstronServiceManger(AstronServiceType.Promotion,
				new PromotionManager(this.serviceId));
	}

	/**
	 * The first successful call fixes the client. Later calls return that client and ignore their
	 * own credential, even a different one.
	 */
	public static AstronClient getInstance(final BaseCredential credential)
			throws AstronException {
		if (instance == null) {
			synchronized (AstronClient.class) {
				// The second check, made under the lock, stops two threads that both passed the
				// first check from each building a client.
				if (instance == null) {
					instance = new AstronClient(credential);
				}
			}
		}
		return instance;
	}

	/**
	 * A second registration for the same type replaces the first manager.
	 */
	private void registAstronServiceManger(
			final AstronServiceType serviceTypeInt,
			final IAstronManager astronServiceInt) {
		this.serviceManagerMap.put(serviceTypeInt, astronServiceInt);
	}

	private IAstronManager removeAstronServiceManger(
			final AstronServiceType serviceTypeInt) {
		return this.serviceManagerMap.remove(serviceTypeInt);
	}

	/**
	 * Same as the two-argument overload with a timeout of -1.
	 */
	public IAstronManager getAstronServiceManger(
			final AstronServiceType serviceTypeInt) {
		return this.getAstronServiceManger(serviceTypeInt, -1);
	}

	/**
	 * The managers are shared, so each lookup pushes its own timeout onto the same object. A
	 * lookup through the one-argument overload passes -1 even if an earlier caller passed another
	 * value.
	 */
	public IAstronManager getAstronServiceManger(
			final AstronServiceType serviceTypeInt, final int requestTimeout) {
		final IAstronManager astronManager = this.serviceManagerMap
				.get(serviceTypeInt);
		// A type with no registered manager, such as Sns, yields null.
		if (astronManager != null) {
			astronManager.setRequestTimeout(requestTimeout);
		}
		return astronManager;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Every entry is removed through removeAstronServiceManger, which leaves the map empty.
		if (this.serviceManagerMap != null) {
			// iterate over a copy of the keys so removing entries does not break the iteration
			final Iterator<AstronServiceType> iter = new ArrayList<AstronServiceType>(
					this.serviceManagerMap.keySet()).iterator();
			while (iter.hasNext()) {
				final AstronServiceType key = iter.next();
				removeAstronServiceManger(key);
			}
		}
	}
}
