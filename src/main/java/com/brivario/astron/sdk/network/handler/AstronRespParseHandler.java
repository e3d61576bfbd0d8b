/*
 * Fixes the model type to AstronRespBaseModel, so callers pass the concrete response class to
 * parse into, or use the dummy form to get text-only results.
 */
package com.brivario.astron.sdk.network.handler;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

/**
 * Handler messages receiver
 */
public abstract class AstronRespParseHandler extends AstronHandler<AstronRespBaseModel> {

	public AstronRespParseHandler(Class<? extends AstronRespBaseModel> respModelClass) {
		super(respModelClass);
    }
    
    /** パーサーなし. 結果は onSuccess(String) で文字列として渡される */
    public AstronRespParseHandler(Object dummy) {
    	super(dummy);
    }
}
