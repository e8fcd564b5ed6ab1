/*
 * Dialog promo whose title, description, button labels and URL are looked up on each call through
 * the rotation-aware localization. The click limit and reset flag are read once, in the
 * constructor.
 */
package com.dradario.custoppromos.model;

import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.PromoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPromo extends RotatingPromo
{
	private int clicksLimit;
	private boolean resetOnUpdate;

	public DialogPromo(JSONObject json, CounterProvider counterProvider)
	{
		super(json, counterProvider);

		// Stays -1 when "totalClicksLimit" is missing or is not an int.
		this.clicksLimit = this.getIntOr(json, "totalClicksLimit", -1);
		// optBoolean gives false when the key is absent.
		this.resetOnUpdate = json.optBoolean("resetOnUpdate");
	}

	public final String getTitle()
	{
		return getStringOr(this.getJson(), "title", null);
	}

	public final String getDescription()
	{
		return getStringOr(this.getJson(), "description", null);
	}

	public final String getButtonAction()
	{
		return getStringOr(this.getJson(), "buttonAction", null);
	}

	public final String getButtonCancel()
	{
		return getStringOr(this.getJson(), "buttonCancel", null);
	}

	/**
	 * Unlike the getters above, a missing "url" is not silently turned into null: debug builds
	 * throw IllegalStateException, and other builds print the error and return null.
	 */
	public final String getUrl()
	{
		String url = null;
		try
		{
			url = this.getLocalizedString(this.getJson(), "url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			if (PromoManager.isDebuggable())
			{
				throw new IllegalStateException(e);
			}
		}
		return url;
	}

	public final int getClicksLimit()
	{
		return this.clicksLimit;
	}

	public final boolean isResetOnUpdate()
	{
		return this.resetOnUpdate;
	}
}
