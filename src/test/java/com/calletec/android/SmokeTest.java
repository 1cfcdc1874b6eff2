package com.calletec.android;

import static org.junit.Assert.*;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void starts() {
		MainActivity a = startHome();
		assertNotNull(a);
	}
}
