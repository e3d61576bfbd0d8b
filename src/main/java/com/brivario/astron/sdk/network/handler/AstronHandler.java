/*
 * An Android Handler that turns request status messages into the callbacks of IAstronProcess. The
 * message's what field picks the callback: start, progress in arg1, completion with a JSONObject
 * in obj, failure with an Exception in obj, or cancel. On completion the JSON goes to onCompleted
 * first. Then, when a parser exists, it is mapped to the model class and passed to onSuccess(T);
 * otherwise its text is passed to onSuccess(String). Subclasses override the empty callbacks and
 * must supply onFailure.
 */
package com.brivario.astron.sdk.network.handler;

import android.os.Handler;
import android.os.Message;

import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Handler messages receiver
 *
 * @param <T>
 *            The modelClass of server response
 */
public abstract class AstronHandler<T extends AstronRespBaseModel> extends Handler implements IAstronProcess<T> {
    private RespDataParser mParser = null;
    
    public AstronHandler() {
    	// Casting null to Class<?> selects the class-based constructor below rather than the
    	// Object one.
    	this((Class<?>) null);
    }
    
    public AstronHandler(Class<?> respModelClass) {
        // With no class given, the model type is read from the subclass's generic superclass; for
        // a subclass of AstronHandler<AstronTokenModel>, fType is AstronTokenModel. This works
        // only when the direct superclass carries a concrete class argument.
        if(respModelClass == null) {
            Class<?> subClass = getClass();
            ParameterizedType superModelClass = (ParameterizedType) subClass.getGenericSuperclass();
            Type fType = superModelClass.getActualTypeArguments()[0];
            respModelClass = (Class<?>)fType;
        }
        
        init(new RespDataParser((Class<? extends AstronRespBaseModel>) respModelClass));
    }
    
    /** パーサーなし. 結果は onSuccess(String) で文字列として渡される */
    public AstronHandler(Object dummy) {
    }
    
    private void init(RespDataParser dataParser) {
        this.mParser = dataParser;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case START_STATUS:
            onStart();
            break;

        case REQUESTING_STATUS:
            onProcessing(msg.arg1);
            break;

        case COMPLETED_STATUS:
            // onCompleted runs before parsing, so it sees the raw JSON even when parsing later
            // fails.
            onCompleted((JSONObject) msg.obj);
            try {
            	if (this.mParser != null) {
	                T response = (T) this.mParser.parsingAsModel((JSONObject) msg.obj);
	                onSuccess(response);
            	} else {
            		onSuccess(msg.obj.toString());
            	}
            } catch (Exception e) {
                onFailure(new AstronException(AstronExceptionType.General, e));
            }
            break;

        case FAILURE_STATUS:
            // obj must hold an Exception here; any other object makes this cast throw.
            onFailure(new AstronException(AstronExceptionType.General, (Exception) msg.obj));
            break;

        case CANCELLED_STATUS:
            onCancelled();
            break;

        // Any other code, SUCCESS_STATUS included, falls through to Handler's default handling.
        default:
            super.handleMessage(msg);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProcessing(int percent) {
    }

    @Override
    public void onCompleted(JSONObject responseData) {
    }

    @Override
    public void onSuccess(String resultData) {
    	
    }
    
    @Override
    public void onSuccess(T model) {
    }

    @Override
    public void onCancelled() {
    }
}
