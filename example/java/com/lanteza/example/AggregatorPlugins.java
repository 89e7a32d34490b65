package com.lanteza.example;

import com.seltemex.gamesdk.face.IAppLife;
import com.seltemex.gamesdk.face.IAuth;
import com.seltemex.gamesdk.face.IGetInfo;
import com.seltemex.gamesdk.face.ILogin;
import com.seltemex.gamesdk.face.IOther;
import com.seltemex.gamesdk.face.IPay;

/**
 * The aggregator SDK's part: it loads the six plug-in classes of one bridge package by name, as the
 * aggregator does, and hands them out through its faces.
 */
public class AggregatorPlugins {
	public static final String WEILONG = "com.seltemex.bridgeweilong";
	public static final String DEEP = "com.seltemex.bridgedeeptianmu";

	public final IAuth auth;
	public final ILogin login;
	public final IPay pay;
	public final IOther other;
	public final IGetInfo getInfo;
	public final IAppLife appLife;

	public AggregatorPlugins(String bridgePackage) {
		auth = (IAuth) load(bridgePackage, "DKPAuth");
		login = (ILogin) load(bridgePackage, "DKPLogin");
		pay = (IPay) load(bridgePackage, "DKPPay");
		other = (IOther) load(bridgePackage, "DKPOther");
		getInfo = (IGetInfo) load(bridgePackage, "DKPGetInfo");
		appLife = (IAppLife) load(bridgePackage, "DKPAppLife");
	}

	private static Object load(String bridgePackage, String name) {
		try {
			return Class.forName(bridgePackage + "." + name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no plug-in " + bridgePackage + "." + name, e);
		}
	}
}
