package com.garmelia.standin;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Date;

/**
 * A plain stand-in for Stripe's tokenization service (Stripe.createTokenSynchronous), not the real
 * library or service, which can't be reached here. It turns a card that Card.validateCard() accepts
 * into a card Token whose id is "tok_&lt;brand&gt;_&lt;last4&gt;_&lt;expMonth&gt;_&lt;expYear&gt;"; the
 * backend stand-in resolves that id to the card when /api/v1/customer/sources adds it.
 */
public final class CardTokenStandIn {

    private CardTokenStandIn() {
    }

    public static Token createTokenSynchronous(Card card) {
        if (!card.validateCard()) {
            throw new IllegalArgumentException("Your card's details are invalid");
        }
        String id = "tok_" + card.getBrand() + "_" + card.getLast4() + "_" + card.getExpMonth() + "_" + card.getExpYear();
        return new Token(id, false, new Date(), false, card);
    }
}
