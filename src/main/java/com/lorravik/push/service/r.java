package com.lorravik.push.service;

class r implements Runnable {
	final q b;
	final String a;
	
	r(q pushService,String content) {
		this.b = pushService;
		this.a = content;
		
	}
	
	@Override
	public void run() {
		q.access$5400(b, a);
	}
}
