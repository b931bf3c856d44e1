package com.garmelia.api;

import com.garmelia.model.Response;
import com.stripe.android.model.Token;

/**
 * Response with the card token made from the card details.
 *
 * @see com.garmelia.model.Response
 */
public class CardTokenResponse extends Response {

    private Token token;

    public CardTokenResponse() {

    }

    public CardTokenResponse(Token token) {
        this.token = token;
    }

    /**
     * @return Token Get the card token
     */
    public Token getToken() {
        return token;
    }

    /**
     * @param token Set the card token
     */
    public void setToken(Token token) {
        this.token = token;
    }
}
