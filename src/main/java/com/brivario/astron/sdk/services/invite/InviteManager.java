/*
 * Shares invitation text through Android's send mechanism. The constructor requires a non-blank
 * service ID. inviteViaText builds one plain-text ACTION_SEND intent and, depending on the
 * InviteType, either wraps it in the system chooser or pins it to a single app package from
 * InviteConstants. A missing target app is reported as a false return, and any other failure is
 * wrapped in an AstronInviteException.
 */
package com.brivario.astron.sdk.services.invite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.exception.AstronExceptionType;
import com.brivario.astron.sdk.common.exception.AstronInviteException;
import com.brivario.astron.sdk.common.util.AstronClientStringUtil;
import com.brivario.astron.sdk.interfaces.IAstronManager;
import com.brivario.astron.sdk.interfaces.IInviteManager;
import com.brivario.astron.sdk.services.invite.model.InviteConstants;
import com.brivario.astron.sdk.services.invite.model.InviteType;

/**
 * Invite functions
 */

public class InviteManager implements IInviteManager, IAstronManager {

    /**
     * Set once by the constructor, which rejects null or whitespace-only values with BadParameter.
     */
    private String serviceId = null;

    /**
     * constructor
     *
     * @param serviceId A service ID issued by Astron
     */
    public InviteManager(String serviceId) throws AstronException {

        this.serviceId = serviceId;

        // required parameters
        if (AstronClientStringUtil.isNullSpace(this.serviceId)) {
            throw new AstronInviteException(AstronExceptionType.BadParameter);
        }
    }


    /**
     * Not used in the current version
     */
    @Override
    public void setRequestTimeout(int requestTimeout) {
    }


    /**
     * Returns true once startActivity returns for a recognised type. Returns false when no branch
     * matches, which includes a null type, or when the targeted app is absent. inviteTitle only
     * labels the chooser for the default type; the app-specific types ignore it.
     */
    @Override
    public boolean inviteViaText(Activity activity, InviteType type, String inviteTitle, String inviteText) throws AstronInviteException {

        boolean retVal = false;

        Intent inviteIntent = new Intent(Intent.ACTION_SEND);
        inviteIntent.setType("text/plain");
        inviteIntent.putExtra(Intent.EXTRA_TEXT, inviteText);

        try {
            if (type == InviteType.INVITE_TYPE_DEFAULT) {
                activity.startActivity(Intent.createChooser(inviteIntent, inviteTitle));
                retVal = true;

            } else if (type == InviteType.INVITE_TYPE_KAKAOTALK) {
                // setPackage limits resolution to that one package, so if it is not installed
                // startActivity throws ActivityNotFoundException and the method returns false.
                inviteIntent.setPackage(InviteConstants.KAKAOTALK_PACKAGE_NAME);
                activity.startActivity(inviteIntent);
                retVal = true;

            } else if (type == InviteType.INVITE_TYPE_LINE) {
                inviteIntent.setPackage(InviteConstants.LINE_PACKAGE_NAME);
                activity.startActivity(inviteIntent);
                retVal = true;

            } else if (type == InviteType.INVITE_TYPE_WECHAT) {
                inviteIntent.setPackage(InviteConstants.WECHAT_PACKAGE_NAME);
                activity.startActivity(inviteIntent);
                retVal = true;

            } else if (type == InviteType.INVITE_TYPE_FACEBOOK) {
                inviteIntent.setPackage(InviteConstants.FACEBOOK_PACKAGE_NAME);
                activity.startActivity(inviteIntent);
                retVal = true;

            }

        } catch (ActivityNotFoundException ex) {
            // target app is not installed; report failure through the return value

        } catch (Exception ex) {
            // Anything else, such as a NullPointerException from a null activity, becomes a
            // General invite exception with the cause attached.
            throw new AstronInviteException(AstronExceptionType.General, ex);
        }

        return retVal;
    }

}
