// Stand-in for the ad service's AdRequest (not the real library): it only keeps its keywords.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	Set<String> keywords;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}
}
