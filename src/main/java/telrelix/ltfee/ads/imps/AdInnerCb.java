package telrelix.ltfee.ads.imps;

import java.util.ArrayList;

/**
 * An ad network's result: szDatas starts with the ad id.
 */
public interface AdInnerCb {
	void InnerResult(int nResult, ArrayList<String> szDatas);
}
