/*
 * Checks that setRootFold rebuilds DBFolder and ImagesFolder under the new root; the @After step
 * restores the default root for later tests.
 */
package com.miritra.draw;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class DrawConstantsTest {

	@Test
	public void setRootFoldMovesTheDbAndImageFolders() {
		DrawConstants.setRootFold("/Other/");
		assertEquals("/Other/DBfile/", DrawConstants.DBFolder);
		assertEquals("/Other/images/", DrawConstants.ImagesFolder);
	}

	@After
	public void restore() {
		DrawConstants.setRootFold("/VMapBUPT/");
	}
}
