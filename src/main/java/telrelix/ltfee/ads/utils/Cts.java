package telrelix.ltfee.ads.utils;

public class Cts {
	// logging on
	public static boolean outlog = true;
	// ask the networks for test ads
	public static boolean adDebug = false;
}
