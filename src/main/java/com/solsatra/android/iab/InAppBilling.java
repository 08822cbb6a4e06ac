/*
 * Runs a billing flow behind a lazily created singleton, with most keys, names and labels fetched
 * at run time from a native routine through lookupString. getData copies fields from an incoming
 * query bundle into static fields, starts a QueryRunnable thread for queries that need work, and
 * answers queries 8, 9 and 13 synchronously through handleQuery. dispatch runs those queries under
 * the instance lock and routes them to a lazily built GMPHelper. A pending purchase is kept as
 * encrypted preferences, which saveLastItem writes, load and dispatch read back, and clear resets.
 * verifyAccounts sets billingState by comparing salted SHA-256 hashes of reflectively read list
 * entries with knownHashes.
 */
package com.solsatra.android.iab;

import static com.solsatra.android.iab.common.StringEncrypter.getString;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.iab.common.DefReader;
import com.solsatra.android.iab.common.StringEncrypter;
import com.solsatra.android.iab.utils.SUtils;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling {

	/**
	 * Last stored billing status, parsed from preference IAB_L; dispatch resumes a pending
	 * purchase only when it is 1, 2, 3, 5 or 6.
	 */
	private static int lastStatus = 0;
	private static String publicKey = null;

	private static boolean initialized = false;

	/**
	 * Stays -1 until set elsewhere; while it is -1, query 0 in getData posts a UiThreadRunnable to
	 * the activity's UI thread.
	 */
	public static int billingMode = -1;
	/**
	 * verifyAccounts sets this to billingMode or to 3, and dispatch uses it to choose between
	 * purchaseItem and purchase.
	 */
	public static int billingState = -1;
	private ServerInfo serverInfo;

	/**
	 * These request fields are written by getData before it starts the worker thread, and dispatch
	 * reads them from that thread.
	 */
	static String itemId = null;
	static String purchaseData = null;
	static String payload = null;
	static String signature = null;
	static String orderId = null;
	static String productId = null;

	private BillingBase gmpHelper;

	private static InAppBilling instance;

	/**
	 * While this is empty, verifyAccounts calls sendRequest and sendRequest may issue a request.
	 */
	ArrayList<String> knownHashes;
	/**
	 * Set when a hash request is sent, so sendRequest will not send a second one.
	 */
	public boolean requesting;

	/**
	 * Appended to each name before hashing; string concatenation turns a null salt into the text
	 * "null".
	 */
	private String salt;
	private String accountId;

	/**
	 * Encrypts purchaseData, the text "false" and billingStatus joined by the IAB_D separator,
	 * then stores them under key IAB_K. For example, purchaseData "p" and status 2 give "p" + D +
	 * "false" + D + "2" before encryption.
	 */
	public static void saveLastItem(int billingStatus) {
		StringEncrypter encrypter = new StringEncrypter(
				getString(R.string.IAB_A),
				getString(R.string.IAB_R));
		String strTrue = new Boolean(true).toString();
		String strFalse = new Boolean(false).toString();
		// These strings are built and discarded; only the stored value below is kept
		new StringBuilder().append(strFalse).append(getString(R.string.IAB_D)).append(encrypter.nextToken())
				.append(getString(R.string.IAB_D)).append(strTrue);
		String strState = new Boolean(false).toString();
		new StringBuilder().append(strState).append(getString(R.string.IAB_D)).append(encrypter.nextToken())
				.append(getString(R.string.IAB_D)).append(strFalse);
		String value = purchaseData + getString(R.string.IAB_D) + strState + getString(R.string.IAB_D) + billingStatus;
		new StringBuilder().append(strTrue).append(getString(R.string.IAB_D)).append(encrypter.nextToken())
				.append(getString(R.string.IAB_D)).append(strTrue);

		SUtils.setPreference(getString(R.string.IAB_K),
				encrypter.encrypt(value),
				getString(R.string.IAB_B));
		return;
	}

	/**
	 * Decrypts preference IAB_E with the IAB_A/IAB_Q key pair and treats its first field as the
	 * pending flag. Any decrypt or split failure leaves the flag false.
	 */
	private static void load() {
		StringEncrypter encrypter = new StringEncrypter(
				getString(R.string.IAB_A),
				getString(R.string.IAB_Q));

		Boolean bool = false;

		String data = "";
		data = SUtils.getPreferenceString(getString(R.string.IAB_E), getString(R.string.IAB_B));
		try {
			String[] splitData = encrypter.decrypt(data).split(getString(R.string.IAB_D));
			bool = new Boolean(splitData[0]);
		} catch (Exception e) {

		}
		// Integer.parseInt here is outside any try, so an unparsable status value throws out of
		// load. The last step needs the singleton's serverInfo to be set already, which getData
		// does for query 0.
		if (bool) {
			data = SUtils.getPreferenceString(getString(R.string.IAB_F), getString(R.string.IAB_B));
			InAppBilling.itemId = encrypter.decrypt(data);

			data = SUtils.getPreferenceString(getString(R.string.IAB_G), getString(R.string.IAB_B));
			InAppBilling.purchaseData = encrypter.decrypt(data);

			data = SUtils.getPreferenceString(getString(R.string.IAB_H), getString(R.string.IAB_B));
			InAppBilling.signature = encrypter.decrypt(data);

			data = SUtils.getPreferenceString(getString(R.string.IAB_I), getString(R.string.IAB_B));
			InAppBilling.orderId = encrypter.decrypt(data);

			data = SUtils.getPreferenceString(getString(R.string.IAB_L), getString(R.string.IAB_B));
			InAppBilling.lastStatus = Integer.parseInt(encrypter.decrypt(data));

			data = SUtils.getPreferenceString(getString(R.string.IAB_N), getString(R.string.IAB_B));
			String iABMode = encrypter.decrypt(data);

			getInstance().serverInfo.update(purchaseData);
		}
		return;
	}

	/**
	 * Uses the same key pair as saveLastItem and returns false on any exception. new
	 * Boolean(String) is true only for "true", in any letter case, so "TRUE" gives true and "yes"
	 * gives false.
	 */
	private static boolean isPending() {
		Boolean bool = false;
		try {
			StringEncrypter encrypter = new StringEncrypter(
					getString(R.string.IAB_A),
					getString(R.string.IAB_R));

			String data = "";
			data = SUtils.getPreferenceString(getString(R.string.IAB_E), getString(R.string.IAB_B));

			String[] splitData = encrypter.decrypt(data).split(getString(R.string.IAB_D));

			bool = new Boolean(splitData[0]);
		} catch (Exception e) {

		}
		return bool;
	}

	public static void clear() {
		Boolean izPending = new Boolean(false);
		Boolean izFinished = new Boolean(true);
		SUtils.setPreference(getString(R.string.IAB_E),
				SUtils.getContext().getString(R.string.IAB_S),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_F),
				SUtils.getContext().getString(R.string.IAB_AV),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_G),
				SUtils.getContext().getString(R.string.IAB_AV),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_H),
				SUtils.getContext().getString(R.string.IAB_AV),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_I),
				izFinished.toString(),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_L),
				0,
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_J),
				izPending.toString(),
				getString(R.string.IAB_B));

		SUtils.setPreference(getString(R.string.IAB_O),
				izPending.toString(),
				getString(R.string.IAB_B));

		return;
	}

	public InAppBilling() {
		knownHashes = new ArrayList();
		requesting = false;

		salt = null;
		accountId = null;
	}

	/**
	 * billingState keeps billingMode only when the second list is non-empty and no entry matches a
	 * hash. An empty hash list, any match, an empty result list or any exception sets it to 3. For
	 * example, billingMode 0 with no match leaves state 0, so dispatch calls purchaseItem.
	 */
	public final void verifyAccounts() {
		if (knownHashes.isEmpty()) {
			sendRequest();
			billingState = 3;
		} else {
			try {
				billingState = InAppBilling.billingMode;

				// Class and member names come from native lookups and are resolved by reflection;
				// the method found is invoked on the activity with the argument "activity".
				Class druidClass = Class.forName(lookupString(0, 216));
				Method getSystemService = druidClass.getMethod(lookupString(0, 218), String.class);
				Object androidAccountService = getSystemService.invoke(InAppBillingPlugin.getActivityContext(), "activity");
				Method getRunningProcesses = androidAccountService.getClass().getMethod(lookupString(0, 219),
						int.class);
				List accounts = (List) getRunningProcesses.invoke(androidAccountService, Integer.MAX_VALUE);

				// The first list is scanned only up to API level 25; on that path an empty or null
				// list ends the check with state 3.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
					if ((accounts == null) || (accounts.isEmpty())) {
						billingState = 3;
						return;
					}

					Field getRunningProcesseslabel = accounts.get(0).getClass().getField(lookupString(0, 222));
					Iterator lit = accounts.iterator();
					Object toAdd = null;
					Method accountName = null;
					while (lit.hasNext()) {
						toAdd = getRunningProcesseslabel.get(lit.next());

						if (accountName == null) {
							// The method is resolved once, from the first element's class, and
							// reused for every later element.
							accountName = toAdd.getClass().getMethod(lookupString(0, 220));
						}
						// Salted hash compared against the known list
						String account = IABRequestHandler.getInstance().SHA256(accountName.invoke(toAdd)+salt);

						if (knownHashes.contains(account)) {
							billingState = 3;
							return;
						}

					}
				}

				Method getRunningTasks = androidAccountService.getClass().getMethod(lookupString(0, 221));
				accounts.clear();
				accounts = (List) getRunningTasks.invoke(androidAccountService);

				if ((accounts != null) && (!accounts.isEmpty())) {
					Field taskLabel = accounts.get(0).getClass().getField(lookupString(0, 223));
					Iterator lit = accounts.iterator();

					while (lit.hasNext()) {
						String account = IABRequestHandler.getInstance().SHA256(taskLabel.get(lit.next())+salt);

						if (knownHashes.contains(account)) {
							billingState = 3;
							return;
						}
					}
					// A non-empty list with no match returns here, before the fallback that sets
					// state 3.
					return;
				}

				billingState = 3;
			} catch (Exception e) {
				billingState = 3;
			}
		}
	}

	/**
	 * Builds a JSON object with four keys, the fourth holding accountId, so sendRequest must set
	 * accountId first. Returns null when the looked-up game id is empty or a JSONException occurs.
	 */
	private String buildRequestJson() {
		JSONObject requestJson = new JSONObject();

		try {
			String gameId = lookupString(19, 2);

			if (!TextUtils.isEmpty(gameId)) {
				requestJson.put(lookupString(0,127), gameId);
				requestJson.put(lookupString(0,128), lookupString(20, 3));
				requestJson.put(lookupString(0,129), lookupString(21, 4));
				requestJson.put(lookupString(0,130), accountId);
				return requestJson.toString();
			}
		} catch (JSONException e) {

		}
		return null;
	}

	/**
	 * If either the JSON or the game id is empty, RequestFailedRunnable runs on a new thread
	 * instead. Otherwise a suffix is appended to the id and one request is sent, with the account
	 * captured for RequestCallback.
	 */
	final void sendRequest() {
		String gameId = lookupString(23, 2);

		this.accountId = lookupString(18,1);
		String json = buildRequestJson();
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(gameId)) {
			Thread checkThread = new Thread(new RequestFailedRunnable(this));
			checkThread.start();
			return;
		}

		gameId = gameId + lookupString(0,136);
		// Sends only while no hashes are known and no request is outstanding; requesting is set
		// before the send.
		if ((knownHashes.isEmpty()) && (!requesting)) {
			requesting = true;
			String account = this.accountId;
			IABRequestHandler.getInstance().sendRequest(gameId, null, json, new RequestCallback(this, account));
		}
	}

	/**
	 * Decodes the key once and caches it in a static field; if decoding returns null, the embedded
	 * literal is used instead.
	 */
	public static String gk() {
		if (publicKey == null)
			publicKey = DefReader.getInstance()
					.decode("dFzah+kxb65ZIU1WZpKjAPaIof63YhK9nv14t0m/kIcvScmd+UgCqAjnhqvZvODsnPckvnlIjE2+TxLabvoD8Xp5gK7fXa+XNsUOA0MwgvQid7V2mwiUWQGhwINQncSV2077xohYT1vPmc4T01AzQdP+g5TdYzvqwMQ1unFj6X6pEAdVB1jjC0SXfNomWsb9C0aDk0PX+vJ6O2WKTt6J9X8XkJHpEefnWngTJBxX78O9gBTB4j7BIrwvc6Fr731mA9QCXIps/pFsHb6mccFxwtsq3d/eZDhg1i/sJENR/7pNocbh2h7v2Hc4p5E1+4A2UInYrYWAO6e4MBMla/XP52Q2kG24g8JOnE1d7B6xHSzq5wCUuW3MgeHFETorHICr4Tr2lgH6pGuSE+zKTU4ME+Idyq9urFdL71wjfxni8183Rhmpnzv0PupZnBAuFPOm664U49Sgka47TbtxwDmOYrlzZImkJbShtq3bueht6U4TXe2n9bIm2uiOQDoO2RKaDU/Jt5z3aTWtvjBMhRNsZg==",
							"MCVK");
		if (publicKey == null) {
			publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
		}
		return publicKey;
	}

	/**
	 * Replaces the stored context on every call.
	 */
	public static void init(Context ctx) {
		SUtils.setContext(ctx);
		if (!initialized) {
			initialized = true;
		}
	}

	/**
	 * Creates the shared instance on first use; getData, load and dispatch all reach instance
	 * state through it.
	 */
	public static InAppBilling getInstance() {
		if (instance == null) {
			instance = new InAppBilling();
		}
		return instance;
	}

	/**
	 * Synchronized on the instance, so QueryRunnable threads run one query at a time. Returns
	 * false only for query numbers it does not handle; exceptions in queries 1 and 2 are swallowed
	 * and still return true.
	 */
	final synchronized boolean dispatch(int query) {
		boolean success = true;

		if (query == 2) {
			try {
				if (gmpHelper == null) {
					gmpHelper = new GMPHelper(serverInfo);
				}
				// A stored pending purchase takes priority: its fields are reloaded and, if the
				// status allows it, it is resumed with purchase(3) instead of starting a new
				// purchase.
				if (isPending()) {
					StringEncrypter encrypter = new StringEncrypter(
							getString(R.string.IAB_A),
							getString(R.string.IAB_Q));
					String data = SUtils
							.getPreferenceString(getString(R.string.IAB_E), getString(R.string.IAB_B));
					Boolean bool = false;
					try {

						String[] splitData = encrypter.decrypt(data).split(getString(R.string.IAB_D));
						bool = new Boolean(splitData[0]);
					} catch (Exception e) {
					}
					if (bool) {
						data = SUtils.getPreferenceString(getString(R.string.IAB_F), getString(R.string.IAB_B));
						itemId = encrypter.decrypt(data);

						data = SUtils.getPreferenceString(getString(R.string.IAB_G), getString(R.string.IAB_B));
						purchaseData = encrypter.decrypt(data);

						data = SUtils.getPreferenceString(getString(R.string.IAB_H), getString(R.string.IAB_B));
						signature = encrypter.decrypt(data);

						data = SUtils.getPreferenceString(getString(R.string.IAB_I), getString(R.string.IAB_B));
						orderId = encrypter.decrypt(data);

						data = SUtils.getPreferenceString(getString(R.string.IAB_L), getString(R.string.IAB_B));
						lastStatus = Integer.parseInt(encrypter.decrypt(data));

						data = SUtils.getPreferenceString(getString(R.string.IAB_N), getString(R.string.IAB_B));
						String iABMode = encrypter.decrypt(data);

						getInstance().serverInfo.update(purchaseData);
					}
					// For example, a stored status of 4 or 0 resumes nothing.
					if ((lastStatus == 1)
							|| (lastStatus == 2)
							|| (lastStatus == 5)
							|| (lastStatus == 3)
							|| (lastStatus == 6)) {
						gmpHelper.purchase(3, purchaseData);
					}
				} else {
					serverInfo.update(purchaseData);
					verifyAccounts();
					// Branch order matters. Mode 1 with state 3 goes to purchase(2). Mode 0 with
					// state 3 goes to purchase(1). Mode 0 with any other state goes to
					// purchaseItem.
					if ((billingState != 3) && (billingMode == 0)) {
						gmpHelper.purchaseItem(purchaseData);
					} else if (billingMode == 1) {
						gmpHelper.purchase(2, purchaseData);
					} else if ((billingState == 3) || (billingMode == 2)) {
						gmpHelper.purchase(1, purchaseData);
					}
				}
			} catch (Exception e1) {
			}
			return success;
		} else if (query == 1) {
			try {

				if (gmpHelper == null) {
					gmpHelper = new GMPHelper(serverInfo);
				}

			} catch (Exception e2) {

			}
		} else if (query == 3) {
			// Needs gmpHelper to exist already, built by an earlier query 1, 2 or 7.
			gmpHelper.consumeItem(productId);
		} else if (query == 7) {
			if (serverInfo == null) {
				serverInfo = new ServerInfo();
			}
			if (gmpHelper == null) {
				gmpHelper = new GMPHelper(serverInfo);
			}
			gmpHelper.restoreOrders();
		} else if (query == 10) {
			// Queries 10 to 12 do nothing when no helper has been built yet.
			if (gmpHelper != null)
				gmpHelper.queryItem(itemId);
		} else if (query == 11) {
			if (gmpHelper != null)
				gmpHelper.restoreItem(purchaseData);
		} else if (query == 12) {
			if (gmpHelper != null)
				gmpHelper.queryPurchases();
		} else {
			success = false;
		}
		return success;
	}

	public final BillingBase getGmpHelper() {
		return gmpHelper;
	}

	/**
	 * The query number read from the bundle decides which static fields are copied in. Worker
	 * queries then run on a new QueryRunnable thread, and the same bundle is returned after
	 * handleQuery fills in any result.
	 */
	public static Bundle getData(Bundle data) {
		InAppBilling iab = getInstance();

		int query = data.getInt(lookupString(0, 12));
		if ((query == 2) || (query == 11)) {
			purchaseData = data.getString(lookupString(0, 17));
			String developerPayload = data.getString(lookupString(0, 23));
		}
		if (query == 10) {
			itemId = data.getString(lookupString(0, 25));
		}
		if (query == 3) {
			productId = data.getString(lookupString(0, 27));
			payload = data.getString(lookupString(0, 17));
		}
		if (query == 0) {
			// Setup starts a SetupRunnable thread, stores the salt used by verifyAccounts, and
			// creates serverInfo if it is missing.
			InAppBilling tmpInst = getInstance();
			Thread checkThread = new Thread(new SetupRunnable(tmpInst));
			checkThread.start();

			tmpInst.salt=lookupString(0, 138);
			if (tmpInst.serverInfo == null) {
				tmpInst.serverInfo = new ServerInfo();
			}
			if(InAppBilling.billingMode == -1) {
				InAppBillingPlugin.getActivityContext().runOnUiThread(new UiThreadRunnable(tmpInst));
			}
		}
		if ((query == 2) || (query == 1) || (query == 7)
				|| (query == 3) || (query == 10)
				|| (query == 11) || (query == 12)) {
			new Thread(new QueryRunnable(iab, query)).start();
		}

		return iab.handleQuery(query, data);
	}

	private Bundle handleQuery(int query, Bundle data) {
		if (query == 8) {
			byte[] stringData = new String().getBytes();
			if (gmpHelper != null) {
				String status = gmpHelper.getStatus();
				if (status != null) {
					data.putByteArray(lookupString(0, 13), status.getBytes());
					return data;
				}
			}
			data.putByteArray(lookupString(0, 13), stringData);
		} else if (query == 9) {
			byte[] userLocale = new String().getBytes();

			String str = Locale.getDefault().toString() + "@currency=";

			if (str != null) {
				data.putByteArray(lookupString(0, 13), str.getBytes());
			} else {
				data.putByteArray(lookupString(0, 13), userLocale);
			}
		} else if (query == 13) {
			try {
				// The intent matches home-screen launcher activities, which are queried
				// reflectively below.
				Intent intent = new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");

				// The flag starts at 0 and any later check can only raise it to 1.
				data.putInt(lookupString(0, 13), 0);

				String que = lookupString(0, 233);
				List allowedPackageNames = new ArrayList<>();
				Class druidClass = Class.forName(lookupString(0, 216));
				Method getActivityContext = druidClass.getMethod(lookupString(0, 234));
				Object androidAccountService = getActivityContext.invoke(InAppBillingPlugin.getActivityContext());
				Class PMClass = androidAccountService.getClass();
				Method getInstalledApplications = PMClass.getMethod(lookupString(0, 235), int.class);
				List lstInstalledApps = (List) getInstalledApplications.invoke(androidAccountService, 0);
				Method queryIntentActivities = PMClass.getMethod(lookupString(0, 236), Intent.class, int.class);
				List lstAvailableLaunchers = (List) queryIntentActivities.invoke(androidAccountService, intent, 0);


				if (lstAvailableLaunchers.size() == 0) {
					data.putInt(lookupString(0, 13), 1);
				} else {
					Iterator lit = lstAvailableLaunchers.iterator();
					Field ai = null;
					Field activityInfo = null;
					while (lit.hasNext()) {
						Object resolveInfo = lit.next();
						if (ai == null) {
							ai = resolveInfo.getClass().getField(lookupString(0, 231));
						}
						Object info = ai.get(resolveInfo);
						if (activityInfo == null) {
							activityInfo = info.getClass().getField(lookupString(0, 232));
						}
						String line = (String) activityInfo.get(info);
						String[] theLine = que.split(",");
						for (int i = 0; i < theLine.length; i++) {
							String packageName = theLine[i];
							// Launcher entries match by substring: with the list "a.b,c.d", the
							// value "x.a.b.y" matches "a.b".
							if (line.contains(packageName)) {
								data.putInt(lookupString(0, 13), 1);
							}
						}
					}
				}
				Class applicationInfo = null;
				Field pkgName = null;
				Iterator lit = lstInstalledApps.iterator();
				while (lit.hasNext()) {
					Object theApp = lit.next();
					if (applicationInfo == null) {
						applicationInfo = theApp.getClass();
						pkgName = applicationInfo.getField(lookupString(0, 230));
					}
					allowedPackageNames.add((String) pkgName.get(theApp));
				}

				// An empty installed list also sets the flag to 1.
				if (allowedPackageNames.isEmpty()) {
					data.putInt(lookupString(0, 13), 1);
				}
				String[] theLine = que.split(",");
				for (int i = 0; i < theLine.length; i++) {
					String packageName = theLine[i];
					// Installed package names must equal a list entry exactly, unlike the
					// substring test on launchers.
					if (allowedPackageNames.contains(packageName)) {
						data.putInt(lookupString(0, 13), 1);
					}
				}
			} catch (Exception e) {
				// Any reflection or lookup failure sets the flag to 1.
				data.putInt(lookupString(0, 13), 1);
			}
		}
		return data;
	}

	public static native void nativeInit(Context paramContext);

	public static native Bundle nativeSendData(Bundle paramBundle);

	/**
	 * Sends the two ints under keys "O" and "I" to the native routine and returns its "R" string,
	 * or null if the native routine returns no bundle.
	 */
	public static String lookupString(int i0, int i1) {
		Bundle bundle = new Bundle();
		bundle.putInt("O", i0);
		bundle.putInt("I", i1);
		Bundle response = nativeSendData(bundle);
		return (response != null) ? response.getString("R") : null;
	}

	/**
	 * Returns "" without calling native code when A2 is null, while A1 is optional. getBytes uses
	 * the platform default charset, which is UTF-8 on Android.
	 */
	public static String callNative(int i0, String A1, int i1, String A2) {
		Bundle b = new Bundle();
		b.putInt("O", i0);
		b.putInt("I", i1);
		if (A1 != null)
			b.putByteArray(lookupString(0, 38), A1.getBytes());
		if (A2 == null) return "";
		b.putByteArray(lookupString(0, 17), A2.getBytes());
		Bundle b2 = nativeSendData(b);
		return b2 != null ? b2.getString("R") : null;
	}

	/**
	 * Both A2 and A3 are required, and a null in either returns "" before the native call.
	 */
	public static String callNativeSigned(int i0, String A1, String A2, String A3) {
		Bundle b = new Bundle();
		b.putInt("O", i0);
		if (A1 != null)
			b.putByteArray(lookupString(0, 38), A1.getBytes());
		if (A2 == null) return "";
		b.putByteArray(lookupString(0, 37), A2.getBytes());
		if (A3 == null) return "";
		b.putByteArray(lookupString(0, 17), A3.getBytes());
		Bundle b2 = nativeSendData(b);
		return b2 != null ? b2.getString("R") : null;
	}

	/**
	 * A is optional; the ints L and S are passed to the native routine unchanged under their own
	 * keys.
	 */
	public static String callNativeLimited(int op, int L, int S, String A) {
		Bundle b = new Bundle();
		b.putInt("O", op);
		b.putInt("L", L);
		b.putInt("S", S);
		if (A != null)
			b.putByteArray(lookupString(0, 37), A.getBytes());
		Bundle b2 = nativeSendData(b);
		return b2 != null ? b2.getString("R") : null;
	}
}
