// Stand-in for the Google APIs client's GoogleAccountCredential (a sign-in service, not rebuilt
// here). The account chooser is the framework's; the token is the chosen account's name, and with
// no account chosen getToken asks the user to choose one.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

	private String accountName;

	public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
		return new GoogleAccountCredential();
	}

	public Intent newChooseAccountIntent() {
		return AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" },
				false, null, null, null, null);
	}

	public GoogleAccountCredential setSelectedAccountName(String accountName) {
		this.accountName = accountName;
		return this;
	}

	public String getToken() throws IOException, UserRecoverableAuthException {
		if (accountName == null) {
			throw new UserRecoverableAuthException("No account chosen", newChooseAccountIntent());
		}
		return accountName;
	}

	@Override
	public void initialize(HttpRequest request) throws IOException {
		try {
			request.getHeaders().setAuthorization("Bearer " + getToken());
		} catch (UserRecoverableAuthException e) {
			throw new IOException(e);
		}
	}
}
