/*
 * Sends a case message in three server steps run one after another. First it creates the message,
 * then it uploads each local attachment one at a time, then it commits the send. Each response is
 * handled on the main thread, and the chain moves on only when activity.ifNotProcessError returns
 * true, so a failed step stops everything after it. After the commit succeeds, the activity is
 * told about the sent message, its progress is hidden and it finishes.
 */
package com.garmelia.ui.activity.messages;

import com.garmelia.R;
import com.garmelia.api.CaseMessage;
import com.garmelia.api.Medium;
import com.garmelia.api.MediumResponse;
import com.garmelia.api.MessageDetailedResponse;
import com.garmelia.bean.api.ApiManager;
import com.garmelia.bean.api.ApiManager_;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public final class SendMessageLogic
{
    private final SendMessageActivity activity;
    private final ApiManager apiManager;

    /**
     * Private constructor: instances come only from the static sendMessage, and each holds one
     * activity for one send.
     */
    private SendMessageLogic( SendMessageActivity activity )
    {
        this.activity = activity;
        apiManager = ApiManager_.getInstance_( activity );
    }

    public static void sendMessage( SendMessageActivity activity, CaseMessage message, Medium[] mediums )
    {
        new SendMessageLogic( activity ).sendMessage( message, mediums );
    }

    public void sendMessage( final CaseMessage message, final Medium[] mediums )
    {
        activity.showProgress();
        apiManager.messageCreate( message ).observeOn( AndroidSchedulers.mainThread() ).subscribe( ( MessageDetailedResponse response ) -> {
            // Attachments go to the message the server returned from creation, since its message
            // id is used in each upload.
            if( activity.ifNotProcessError( response, false ) )
                sendMediums( response.getCaseMessage(), mediums );
        } );
    }

    private void sendMediums( CaseMessage message, Medium[] mediums )
    {
        // Only mediums whose getIsLocal is true are uploaded; non-local ones are skipped, and a
        // null array means no uploads.
        List<Medium> uploadMediums = new ArrayList<Medium>();
        if( mediums != null )
        {
            for( Medium medium : mediums )
            {
                if( medium.getIsLocal() )
                    uploadMediums.add( medium );
            }
        }
        // The total is fixed here, before any removals, so the progress numbering stays stable
        // across the recursive calls.
        sendMediums( message, uploadMediums, uploadMediums.size() );
    }

    private void sendMediums( CaseMessage message, List<Medium> uploadMediums, int mediumsTotalCount )
    {
        // An empty list commits at once, whether there were no attachments or the last upload has
        // just succeeded.
        if( uploadMediums.isEmpty() )
        {
            commitMessage( message );
        }
        else
        {
            Medium medium = uploadMediums.get( 0 );
            final Observable<MediumResponse> obs = apiManager.messageAttachMedia( message.getMessageId(), medium );
            // The position is total minus remaining plus one. With 3 uploads, the first call shows
            // 1 of 3, and after two removals it shows 3 of 3.
            activity.setProgressText( activity.getString( R.string.message_send_medium_uploading, mediumsTotalCount - uploadMediums.size() + 1, mediumsTotalCount, medium.getFileName() ) );
            obs.observeOn( AndroidSchedulers.mainThread() ).subscribe( ( MediumResponse response ) -> {
                if( activity.ifNotProcessError( response, false ) )
                {
                    // The medium is removed only after its upload succeeds. On failure the list is
                    // left as it is and nothing is retried.
                    uploadMediums.remove( medium );
                    sendMediums( message, uploadMediums, mediumsTotalCount );
                }
            } );
        }
    }

    private void commitMessage( CaseMessage message )
    {
        apiManager.messageSend( message ).observeOn( AndroidSchedulers.mainThread() ).subscribe( ( MessageDetailedResponse response ) -> {
            if( activity.ifNotProcessError( response, false ) )
                onMessageSent( response.getCaseMessage() );
        } );
    }

    private void onMessageSent( CaseMessage message )
    {
        // Notifies the activity before hiding progress and finishing it.
        activity.onMessageSent( message );
        activity.hideProgress();
        activity.finish();
    }

}
