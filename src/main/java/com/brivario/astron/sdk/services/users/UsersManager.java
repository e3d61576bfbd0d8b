/*
 * Wraps a user-account web API (items, points, devices, sign-in and account lifecycle) behind
 * IUsersManager so each call becomes one asynchronous HTTP POST. Every request follows the same
 * path: validate the required arguments, format a URL from an ApiUrlConstants template and an
 * action segment, put the caller's token in an Authorization header, gather the parameters into a
 * map, and turn that map through QueryMaker into a single JSON form field named REQUESTDATA.
 * AsyncHttpRequest.post sends it, and its int result is returned unchanged. Point calls and
 * account calls wrap the caller's handler so the reply can be turned into a callback result or
 * cached in the manager's fields before the caller sees it.
 */
package com.brivario.astron.sdk.services.users;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.brivario.astron.sdk.common.ApiUrlConstants;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronUserPointException;
import com.brivario.astron.sdk.common.exception.AstronUsersException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IUsersManager;
import com.brivario.astron.sdk.network.handler.AstronHandler;
import com.brivario.astron.sdk.network.internal.AsyncHttpRequest;
import com.brivario.astron.sdk.network.model.HttpPostItemType;
import com.brivario.astron.sdk.network.model.JSONBody;
import com.brivario.astron.sdk.query.QueryMaker;
import com.brivario.astron.sdk.services.users.callback.AstronUserCallback;
import com.brivario.astron.sdk.services.users.callback.AstronUserPointCallback;
import com.brivario.astron.sdk.services.users.model.AstronUserCurrPointModel;
import com.brivario.astron.sdk.services.users.model.AstronUserDeviceListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemHistoryListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSizeModel;
import com.brivario.astron.sdk.services.users.model.AstronUserItemListSumModel;
import com.brivario.astron.sdk.services.users.model.AstronUserModel;
import com.brivario.astron.sdk.services.users.model.AstronUserPointHistoryModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * One instance serves one service id; the only state kept between calls is the timeout and the
 * last user or device list seen in a reply.
 */
public class UsersManager implements IUsersManager, IAstronManager {

	/**
	 * Set by a successful sign-in or getUserInfo reply, and cleared by a failed one, by
	 * unsubscribe, or by a signOut that got a non-null reply.
	 */
	private AstronUserModel astronUser = null;
	/**
	 * Replaced by every successful getDeviceList reply, even a null one.
	 */
	private AstronUserDeviceListModel astronUserDeviceList = null;
	/**
	 * Only the sign-in request sends this value; other requests rely on the token alone.
	 */
	private String serviceId = null;
	/**
	 * Passed to every AsyncHttpRequest.post call; it stays -1 until setRequestTimeout is called.
	 */
	private int requestTimeout = -1;

	/**
	 * Checks the id after storing it, so a blank id makes construction fail with BadParameter and
	 * no instance is returned.
	 */
	public UsersManager(String serviceId) throws AstronUsersException {
		this.serviceId = serviceId;

		if (AstronClientStringUtil.isNullSpace(this.serviceId)) {
			throw new AstronUsersException(AstronExceptionType.BadParameter);
		}
	}

	/**
	 * Affects only requests started after this call; requests already sent keep the timeout they
	 * were given.
	 */
	@Override
	public void setRequestTimeout(int timeout) {
		this.requestTimeout = timeout;
	}

	/*******************************************************
	 * Item
	 ********************************************************/
	@Override
	public <T extends AstronRespBaseModel> int addItem(Context context, String token,
			String typeId, String appId, String contentId, int count, AstronHandler<T> handler)
			throws AstronUsersException {

        // Passes null for the three extras, so the request has no extra keys at all.
        return addItem(context, token, typeId, appId, contentId, count, null, null, null, handler);
	}

	/**
	 * Checks typeId and appId first and does so inside the try block, yet BadParameter is not one
	 * of the caught types. It therefore reaches the caller synchronously, and no request is sent.
	 */
	@Override
	public <T extends AstronRespBaseModel> int addItem(Context context, String token,
			String typeId, String appId, String contentId, int count, String extra1,
			String extra2, String extra3, AstronHandler<T> handler) throws AstronUsersException {

		try {
			if (AstronClientStringUtil.isNullSpace(typeId) || AstronClientStringUtil.isNullSpace(appId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POCKET_URL;
			// Every item call uses this one pocket template, and the action word placed into it
			// picks the operation; here it is "put".
			String url = String.format(jsonFormat, "put");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			// The token goes through without checks; unlike typeId, a blank token is not rejected
			// here.
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);
			requestData.put("appId", appId);
			requestData.put("contentId", contentId);
			// The server names the item count "ea"; count is not range-checked, so zero or a
			// negative number is sent as given.
			requestData.put("ea", count);

			// Optional extras are added only when they have content, so a blank extra leaves its
			// key out instead of sending an empty value.
			if (!AstronClientStringUtil.isNullSpace(extra1)) {
				requestData.put("extra1", extra1);
			}

			if (!AstronClientStringUtil.isNullSpace(extra2)) {
				requestData.put("extra2", extra2);
			}

			if (!AstronClientStringUtil.isNullSpace(extra3)) {
				requestData.put("extra3", extra3);
			}

			// The no-argument QueryMaker is used because adding an item needs no paging.
			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			// The whole parameter map becomes one JSON string in a single REQUESTDATA field
			// instead of one form field per key.
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			// The caller's handler gets the reply directly; addItem does not look at the result
			// code.
			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);
		}
		catch (UnsupportedEncodingException e) {
			// Encoding and JSON failures while building the body become a General error that keeps
			// the original as its cause.
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Filters by typeId only; the other five filters are passed as null and dropped by the
	 * isNullSpace checks in getItemList.
	 */
	@Override
	public <T extends AstronUserItemListModel> int getItems(Context context, String token,
			String typeId, int pageNum, int pageSize, AstronHandler<T> handler) throws AstronUsersException {
		return getItems(context, token, typeId, null, null, null, null, null, pageNum, pageSize, handler);
	}

	@Override
	public <T extends AstronUserItemListModel> int getItems(Context context, String token,
			String typeId, String appId, String contentId, String extra1, String extra2, String extra3,
			int pageNum, int pageSize, AstronHandler<T> handler) throws AstronUsersException {

        // Item listing and item history differ only in the action word; "get" here and
        // "history/get" in getItemHistory share every other step.
        return getItemList("get", context, token, typeId, appId, contentId, extra1, extra2, extra3, pageNum, pageSize, handler);
	}

	@Override
	public <T extends AstronUserItemListModel> int getItemHistory(Context context, String token,
			String typeId, int pageNum, int pageSize, AstronHandler<T> handler) throws AstronUsersException {
		return getItemHistory(context, token, typeId, null, null, null, null, null, pageNum, pageSize, handler);
	}

	@Override
	public <T extends AstronUserItemListModel> int getItemHistory(Context context, String token,
			String typeId, String appId, String contentId, String extra1, String extra2, String extra3,
			int pageNum, int pageSize, AstronHandler<T> handler) throws AstronUsersException {

        // Same parameters as getItems, sent under the "history/get" action.
        return getItemList("history/get", context, token, typeId, appId, contentId, extra1, extra2, extra3, pageNum, pageSize, handler);
	}

    /**
     * Shared by getItems and getItemHistory. Only typeId is required, and each other filter is
     * sent only when it has content. For example, typeId "ticket" with contentId "c7" and no other
     * filters sends just {typeId, contentId} plus paging.
     */
    private <T extends AstronUserItemListModel> int getItemList(String urlType, Context context, String token,
                                                               String typeId, String appId, String contentId, String extra1, String extra2, String extra3,
                                                               int pageNum, int pageSize, AstronHandler<T> handler) throws AstronUsersException {
        try {
                // A blank typeId throws before any map or request is built, so no partial request
                // goes out.
                if (AstronClientStringUtil.isNullSpace(typeId)) {
                    throw new AstronUsersException(AstronExceptionType.BadParameter);
                }

                String jsonFormat = ApiUrlConstants.GET_USERS_POCKET_URL;
                // urlType is placed straight into the template, so callers must pass an action the
                // server knows.
                String url = String.format(jsonFormat, urlType);

                Map<String, String> optionHeaderList = new HashMap<String, String>();
                optionHeaderList.put("Authorization", token);

                Map<String, Object> requestData = new HashMap<String, Object>();
                requestData.put("typeId", typeId);

                // appId is optional for listing, unlike addItem, where a blank appId is rejected.
                if (!AstronClientStringUtil.isNullSpace(appId))
                    requestData.put("appId", appId);

                if (!AstronClientStringUtil.isNullSpace(contentId)) {
                    requestData.put("contentId", contentId);
                }

                if (!AstronClientStringUtil.isNullSpace(extra1)) {
                    requestData.put("extra1", extra1);
                }

                if (!AstronClientStringUtil.isNullSpace(extra2)) {
                    requestData.put("extra2", extra2);
                }

                if (!AstronClientStringUtil.isNullSpace(extra3)) {
                    requestData.put("extra3", extra3);
                }

                // Unlike the count and sum calls, listing gives the page number and size to
                // QueryMaker so the request can be paged.
                QueryMaker query = new QueryMaker(pageNum, pageSize);
                query.setRequestParam(requestData);

                List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
                paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

                // The handler is passed straight through, so T is whatever the caller's handler
                // declares.
                return AsyncHttpRequest
                        .post(url, paramList, optionHeaderList, requestTimeout, handler);

        }
        catch (UnsupportedEncodingException e) {
            throw new AstronUsersException(AstronExceptionType.General, e);
        } catch (JSONException e) {
            throw new AstronUsersException(AstronExceptionType.General, e);
        }
    }

	/**
	 * Asks how many items match the same filters as getItems, without paging; it has its own copy
	 * of the filtering steps, so a new filter must be added here as well as in getItemList.
	 */
	@Override
	public <T extends AstronUserItemListSizeModel> int getItemListSize(Context context,
			String token, String typeId, String appId, String contentId, String extra1,
			String extra2, String extra3, AstronHandler<T> handler) throws AstronUsersException {

		try {
			if (AstronClientStringUtil.isNullSpace(typeId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POCKET_URL;
			// Only the action word "getSize" sets this request apart from getItemListSum.
			String url = String.format(jsonFormat, "getSize");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);

			// A blank appId is left out, which makes the count cover every app under the typeId.
			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			if (!AstronClientStringUtil.isNullSpace(contentId)) {
				requestData.put("contentId", contentId);
			}

			if (!AstronClientStringUtil.isNullSpace(extra1)) {
				requestData.put("extra1", extra1);
			}

			if (!AstronClientStringUtil.isNullSpace(extra2)) {
				requestData.put("extra2", extra2);
			}

			if (!AstronClientStringUtil.isNullSpace(extra3)) {
				requestData.put("extra3", extra3);
			}

			// No paging, because a count covers every match.
			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);

		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Same request shape as getItemListSize but with the "getAllEa" action. Judging by the "ea"
	 * key that addItem sends, it covers the item counts rather than the number of rows.
	 */
	@Override
	public <T extends AstronUserItemListSumModel> int getItemListSum(Context context,
			String token, String typeId, String appId, String contentId, String extra1,
			String extra2, String extra3, AstronHandler<T> handler) throws AstronUsersException {
		try {
			if (AstronClientStringUtil.isNullSpace(typeId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POCKET_URL;
			// "getAllEa" is the only difference from the size request.
			String url = String.format(jsonFormat, "getAllEa");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);

			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			if (!AstronClientStringUtil.isNullSpace(contentId)) {
				requestData.put("contentId", contentId);
			}

			if (!AstronClientStringUtil.isNullSpace(extra1)) {
				requestData.put("extra1", extra1);
			}

			if (!AstronClientStringUtil.isNullSpace(extra2)) {
				requestData.put("extra2", extra2);
			}

			if (!AstronClientStringUtil.isNullSpace(extra3)) {
				requestData.put("extra3", extra3);
			}

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);

		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Same shape as getItemListSize with the "gethistory/Size" action, so its filters match
	 * getItemHistory.
	 */
	@Override
	public <T extends AstronUserItemHistoryListSizeModel> int getItemHistoryListSize(Context context,
			String token, String typeId, String appId, String contentId, String extra1,
			String extra2, String extra3, AstronHandler<T> handler) throws AstronUsersException {
		try {
			if (AstronClientStringUtil.isNullSpace(typeId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POCKET_URL;
			// The action word is used exactly as written; the server path must match it character
			// for character.
			String url = String.format(jsonFormat, "gethistory/Size");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);

			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			if (!AstronClientStringUtil.isNullSpace(contentId)) {
				requestData.put("contentId", contentId);
			}

			if (!AstronClientStringUtil.isNullSpace(extra1)) {
				requestData.put("extra1", extra1);
			}

			if (!AstronClientStringUtil.isNullSpace(extra2)) {
				requestData.put("extra2", extra2);
			}

			if (!AstronClientStringUtil.isNullSpace(extra3)) {
				requestData.put("extra3", extra3);
			}

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);

		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}


	/*******************************************************
	 * Point
	 ********************************************************/
	@Override
	public int addPoint(Context context, String token, String typeId, String appId,
			long pointValue, String transactionId, final AstronUserPointCallback callback) throws AstronUsersException {

		try {
			// Zero passes this check, and only a negative pointValue is rejected, together with a
			// blank typeId or appId.
			if (AstronClientStringUtil.isNullSpace(typeId) || AstronClientStringUtil.isNullSpace(appId)
			|| pointValue < 0) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POINT_URL;
			String url = String.format(jsonFormat, "add");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);
			requestData.put("appId", appId);
			// pointValue is stored as a long, so large balances are not cut down to int before
			// JSON encoding.
			requestData.put("pointValue", pointValue);

			// transactionId is optional; when it is blank, the key is left out of the request.
			if (!AstronClientStringUtil.isNullSpace(transactionId)) {
				requestData.put("transactionId", transactionId);
			}

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			// The reply is turned into a (points, error) callback, so the caller's callback gets
			// exactly one call, on either path.
			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, new AstronHandler<AstronUserCurrPointModel>() {
				@Override
				public void onFailure(AstronException exception) {
					// Transport or server failures carry no point value, and their exception type
					// is copied into an AstronUserPointException.
					callback.onResult(null, new AstronUserPointException(exception.getExceptionType()));
				}

				@Override
				public void onSuccess(AstronUserCurrPointModel result) {
					// Success needs both a non-null reply and an OK result code; anything else
					// goes to the else branch.
					if (result != null && result.getResultCode() == AstronRespBaseModel.ResultCodeType.OK) {
						callback.onResult(result.getCurrentUserPoints(), null);
					}
					else {
						// Every non-OK reply is reported as DuplicateTransactionId, whatever the
						// actual code. The current points from the reply are still passed along
						// when the reply is not null.
						callback.onResult(result != null ? result.getCurrentUserPoints() : null, new AstronUserPointException(AstronExceptionType.DuplicateTransactionId));
					}
				}
			});
		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Follows the same steps as addPoint but with the "spend" action and no transactionId key.
	 */
	@Override
	public int spendPoint(Context context, String token, String typeId, String appId,
			long pointValue, final AstronUserPointCallback callback) throws AstronUsersException {
		try {
			if (AstronClientStringUtil.isNullSpace(typeId) || AstronClientStringUtil.isNullSpace(appId)
					|| pointValue < 0) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POINT_URL;
			String url = String.format(jsonFormat, "spend");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);
			requestData.put("appId", appId);
			// Only non-negative values get this far, so the amount is sent as a positive number
			// and the "spend" action makes it a debit.
			requestData.put("pointValue", pointValue);

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, new AstronHandler<AstronUserCurrPointModel>() {
				@Override
				public void onFailure(AstronException exception) {
					callback.onResult(null, new AstronUserPointException(exception.getExceptionType()));
				}

				@Override
				public void onSuccess(AstronUserCurrPointModel result) {
					if (result != null && result.getResultCode() == AstronRespBaseModel.ResultCodeType.OK) {
						callback.onResult(result.getCurrentUserPoints(), null);
					}
					else {
						// A non-OK reply to a spend is always reported as NotEnoughPoint, again
						// with the reply's current points when the reply is not null.
						callback.onResult(result != null ? result.getCurrentUserPoints() : null, new AstronUserPointException(AstronExceptionType.NotEnoughPoint));
					}
				}
			});
		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Delegates with a null appId, so the balance is asked for across the typeId with no app
	 * filter.
	 */
	@Override
	public int getCurrentPoints(Context context, String token,  String typeId, final AstronUserPointCallback callback)
			throws AstronUsersException {

		// The null appId is dropped by the isNullSpace check in the overload.
		return getCurrentPoints(context, token, typeId, null, callback);
	}

	/**
	 * Unlike addPoint and spendPoint, a non-OK reply here is reported as a General error.
	 */
	public int getCurrentPoints(Context context, String token, String typeId, String appId, final AstronUserPointCallback callback) throws AstronUsersException {

		try {
			if (AstronClientStringUtil.isNullSpace(typeId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POINT_URL;
			String url = String.format(jsonFormat, "current/get");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);

			// appId narrows the balance to one app only when it has content.
			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, new AstronHandler<AstronUserCurrPointModel>() {
				@Override
				public void onFailure(AstronException exception) {
					callback.onResult(null, new AstronUserPointException(exception.getExceptionType()));
				}

				@Override
				public void onSuccess(AstronUserCurrPointModel result) {
					if (result != null && result.getResultCode() == AstronRespBaseModel.ResultCodeType.OK) {
						callback.onResult(result.getCurrentUserPoints(), null);
					}
					else {
						// A non-OK reply still gives the reply's point value, which lets a caller
						// show a balance along with the error.
						callback.onResult(result != null ? result.getCurrentUserPoints() : null, new AstronUserPointException(
								AstronExceptionType.General));
					}
				}
			});
		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Delegates with a null appId, so history covers every app under the typeId.
	 */
	@Override
	public <T extends AstronUserPointHistoryModel> int getPointHistory(Context context, String token,
			String typeId, PointHistoryOption option, int pageNum, int pageSize,
			AstronHandler<T> handler) throws AstronUsersException {

		return  getPointHistory(context, token, typeId, option, null, pageNum, pageSize, handler);
	}

	/**
	 * option is used without a null check. Its toString result is what reaches the server, so for
	 * an enum the constant's name is sent.
	 */
	public <T extends AstronUserPointHistoryModel> int getPointHistory(Context context, String token,
			String typeId, PointHistoryOption option, String appId, int pageNum, int pageSize,
			AstronHandler<T> handler) throws AstronUsersException {

		try {
			if (AstronClientStringUtil.isNullSpace(typeId)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			String jsonFormat = ApiUrlConstants.GET_USERS_POINT_URL;
			String url = String.format(jsonFormat, "history/get");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			requestData.put("typeId", typeId);
			// This line runs after the typeId check, so a null option fails only after typeId has
			// passed.
			requestData.put("option", option.toString());

			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			// Paging goes into the request body as a nested pagingModel map and is also given to
			// QueryMaker below. For example, page 2 of size 20 sends {"pageNum":2,"pageSize":20}
			// inside the parameters.
			Map<String, Object> paging = new HashMap<String, Object>();
			paging.put("pageNum", pageNum);
			paging.put("pageSize", pageSize);

			requestData.put("pagingModel", paging);

			// The same pageNum and pageSize also reach QueryMaker's own paging.
			QueryMaker query = new QueryMaker(pageNum, pageSize);
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);

		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}
	/***********************************************************************************************************************************
	 * Others functions
	 **********************************************************************************************************************************/
	@Override
	public <T extends AstronRespBaseModel> int releaseDevice(Context context, String token,
			List<String> deviceIdList, AstronHandler<T> handler) throws AstronUsersException {
		// Sends no appId or authType, so only the device id list limits what is released.
		return releaseDevice(context, token, null, null, deviceIdList, handler);
	}

	/**
	 * Has no argument validation. deviceIdList is sent as given, so null or an empty list reaches
	 * the server unchanged.
	 */
	@Override
	public <T extends AstronRespBaseModel> int releaseDevice(Context context, String token,
			String appId, String authType, List<String> deviceIdList, AstronHandler<T> handler) throws AstronUsersException {
		try {

			// Account and device calls use the users template, not the pocket or point templates.
			String jsonFormat = ApiUrlConstants.GET_USERS_URL;
			String url = String.format(jsonFormat, "releaseDevice");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();

			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			if (AstronClientStringUtil.isNullSpace(authType) == false) {
				requestData.put("authType", authType);
			}

			// The list is added as a Java List value; QueryMaker turns it into JSON when the query
			// is built.
			requestData.put("deviceIdList", deviceIdList);

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			Log.e("tetetet", query.getQuery().toString());
			// The query is built once for the log call above and again here; both calls use the
			// same request map.
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, handler);

		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	@Override
	public <T extends AstronUserDeviceListModel> int getDeviceList(Context context, String token,
			final AstronHandler<T> astronHandler) throws AstronUsersException {
		// Asks for every device, with no app or authType filter.
		return getDeviceList(context, token, null, null, astronHandler);
	}

	/**
	 * Wraps the caller's handler so the manager can keep the latest device list before passing it
	 * on.
	 */
	@Override
	public <T extends AstronUserDeviceListModel> int getDeviceList(Context context, String token, String appId,
			String authType, final AstronHandler<T> astronHandler) throws AstronUsersException {

		try {
			String jsonFormat = ApiUrlConstants.GET_USERS_URL;
			String url = String.format(jsonFormat, "deviceList");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			if (AstronClientStringUtil.isNullSpace(appId) == false) {
				requestData.put("appId", appId);
			}

			if (AstronClientStringUtil.isNullSpace(authType) == false) {
				requestData.put("authType", authType);
			}

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			// The wrapper handler is typed to the base list model, since the manager cannot create
			// the caller's T itself.
			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, new AstronHandler<AstronUserDeviceListModel>() {
				@Override
				public void onFailure(AstronException exception) {
					astronHandler.onFailure(exception);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(AstronUserDeviceListModel result) {
					// The cache is written before the caller's handler runs, so the handler
					// already sees the new list in the manager.
					UsersManager.this.astronUserDeviceList = result;
					astronHandler.onSuccess((T) result);
				}
			});
		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}

	/**
	 * Sends no body, and the "delete" action works from the token alone. There is no try block
	 * because nothing here can throw the checked encoding or JSON exceptions.
	 */
	@Override
	public <T extends AstronRespBaseModel> int unsubscribe(Context context, String token,
			final AstronHandler<T> astronHandler) throws AstronUsersException {

		String jsonFormat = ApiUrlConstants.GET_USERS_URL;
		String url = String.format(jsonFormat, "delete");

		Map<String, String> optionHeaderList = new HashMap<String, String>();
		optionHeaderList.put("Authorization", token);

		// A null parameter list means the POST carries only the Authorization header.
		return AsyncHttpRequest.post(url, null, optionHeaderList, requestTimeout, new AstronHandler<AstronRespBaseModel>() {
			@Override
			public void onFailure(AstronException exception) {
				astronHandler.onFailure(exception);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(AstronRespBaseModel result) {
				// The cached user is cleared on any success callback, even when the reply is null.
				UsersManager.this.astronUser = null;
				astronHandler.onSuccess((T) result);
			}
		});
	}

	/**
	 * Fetches the profile for the token's user and keeps it in astronUser.
	 */
	@Override
	public int getUserInfo(Context context, String token, final AstronUserCallback callback) throws AstronUsersException {
		String jsonFormat = ApiUrlConstants.GET_USERS_URL;
		// An empty action string fills the placeholder with nothing, so the request goes to the
		// users root itself.
		String url = String.format(jsonFormat, "");

		Map<String, String> optionHeaderList = new HashMap<String, String>();
		optionHeaderList.put("Authorization", token);

		return AsyncHttpRequest.post(url, null, optionHeaderList, requestTimeout, new AstronHandler<AstronUserModel>() {

			@Override
			public void onFailure(AstronException exception) {
				// A failure drops any cached user, so a stale profile is not kept after a failed
				// lookup.
				UsersManager.this.astronUser = null;
				callback.onResult(null, new AstronUsersException(exception.getExceptionType()));
			}

			@Override
			public void onSuccess(AstronUserModel user) {
				// A null reply leaves the earlier cached user as it was, yet it is still given to
				// the callback with no error.
				if (user != null)
					UsersManager.this.astronUser = user;
				callback.onResult(user, null);
			}
		});
	}

	/**
	 * Ends the session for the token with the "releaseAuth" action.
	 */
	@Override
	public <T extends AstronRespBaseModel> int signOut(Context context, String token, final AstronHandler<T> astronHandler)
			throws AstronUsersException {
		String jsonFormat = ApiUrlConstants.GET_USERS_URL;
		String url = String.format(jsonFormat, "releaseAuth");

		Map<String, String> optionHeaderList = new HashMap<String, String>();
		optionHeaderList.put("Authorization", token);

		return AsyncHttpRequest.post(url, null, optionHeaderList, requestTimeout, new AstronHandler<AstronRespBaseModel>() {
			@Override
			public void onFailure(AstronException exception) {
				astronHandler.onFailure(exception);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(AstronRespBaseModel result) {
				// Unlike unsubscribe, the cached user is kept when the reply is null; the handler
				// is called in both cases.
				if (result != null)
					UsersManager.this.astronUser = null;
				astronHandler.onSuccess((T) result);
			}
		});
	}

	@Override
	public int signInViaGoogle(Context context, String token, String appId, String userId, String accessToken,
			final AstronUserCallback callback) throws AstronUsersException {
		// Delegates to signIn with authType "GG"; the token, app and provider credentials pass
		// through unchanged.
		return signIn(context, token, appId, "GG", userId, accessToken, callback);
	}

	@Override
	public int signInViaFacebook(Context context, String token, String appId, String userId, String accessToken,
			final AstronUserCallback callback) throws AstronUsersException {
		// Same as signInViaGoogle but with authType "FB".
		return signIn(context, token, appId, "FB", userId, accessToken, callback);
	}

	/**
	 * Shared sign-in path. It checks the provider credentials, gathers device details, then posts
	 * to "auth" and caches the returned user. appId is not checked here and may be sent as null.
	 */
	private int signIn(Context context, String token, String appId, String authType, String userId, String accessToken,
			final AstronUserCallback callback) throws AstronUsersException {

		try {

			// authType is always set by the two public callers, so in practice this check guards
			// userId and accessToken.
			if (AstronClientStringUtil.isNullSpace(authType) || AstronClientStringUtil.isNullSpace(userId)
					|| AstronClientStringUtil.isNullSpace(accessToken)) {
				throw new AstronUsersException(AstronExceptionType.BadParameter);
			}

			// The platform's per-device id is sent as deviceId, so the server can tie the session
			// to this device; releaseDevice and getDeviceList later work with that device list.
			String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// Build.MODEL is used when present, and otherwise the hardware name passed through
			// getNullToSpace.
			String model = null;
			if (Build.MODEL != null) {
				model = Build.MODEL;
			}
			else {
				model = AstronClientStringUtil.getNullToSpace(android.os.Build.HARDWARE);
			}

			// The OS name is fixed, since this code runs only on Android.
			String osVal = "Android";

			String jsonFormat = ApiUrlConstants.GET_USERS_URL;
			String url = String.format(jsonFormat, "auth");

			Map<String, String> optionHeaderList = new HashMap<String, String>();
			optionHeaderList.put("Authorization", token);

			Map<String, Object> requestData = new HashMap<String, Object>();
			// serviceId comes from the constructor, which is why construction rejects a blank id.
			requestData.put("serviceId", this.serviceId);
			requestData.put("appId", appId);
			requestData.put("authType", authType);
			requestData.put("authUserId", userId);
			requestData.put("authAccessToken", accessToken);
			requestData.put("deviceId", androidID);
			requestData.put("deviceModel", model);
			requestData.put("deviceOS", osVal);
			// Taken from the JVM's default locale at call time. Locale.getCountry returns an empty
			// string when the locale has no country.
			requestData.put("countryCode", Locale.getDefault().getCountry());

			QueryMaker query = new QueryMaker();
			query.setRequestParam(requestData);

			List<HttpPostItemType> paramList = new ArrayList<HttpPostItemType>();
			paramList.add(new HttpPostItemType("REQUESTDATA", new JSONBody(query.getQuery().toString())));

			// Uses the same caching rules as getUserInfo, so after a sign-in astronUser holds the
			// returned user or is cleared on failure.
			return AsyncHttpRequest.post(url, paramList, optionHeaderList, requestTimeout, new AstronHandler<AstronUserModel>() {

				@Override
				public void onFailure(AstronException exception) {
					// A failed sign-in clears the cached user as well, so an earlier account is
					// not kept.
					UsersManager.this.astronUser = null;
					callback.onResult(null, new AstronUsersException(exception.getExceptionType()));
				}

				@Override
				public void onSuccess(AstronUserModel user) {
					// A null success reply keeps the previous user but is still reported to the
					// callback as a success with a null user.
					if (user != null)
						UsersManager.this.astronUser = user;
					callback.onResult(user, null);
				}
			});
		}
		catch (UnsupportedEncodingException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		} catch (JSONException e) {
			throw new AstronUsersException(AstronExceptionType.General, e);
		}
	}
}
