package com.bravinix.library.sns.oauth;

/** A client that signs the user in with an outside platform; OAuthCallback hands it back. */
public abstract class OAuthClient {
}
