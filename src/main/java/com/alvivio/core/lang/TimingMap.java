/*
 * A concurrent map whose entries expire. A parallel map records each key's start time and
 * lifetime, and get treats an entry as gone once its lifetime has passed. Expired entries are also
 * purged every 30 minutes by a daemon thread, and whenever a put finds more than 50 entries. The
 * put with a millis argument sets a per-entry lifetime; the other writes use the constructor's
 * default.
 */
package com.alvivio.core.lang;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimingMap extends ConcurrentHashMap<Object,Object>{

	private static final long serialVersionUID = 1L;
	/**定时器检查时间   30分钟*/
	private static final long CHECK_INTERVAL =30*60*1000;
	/** 缓存数据阈值，达到阈值会主动清理缓存*/
	private static final int VALVE=50;
	
	private TimeThread timeThread=null;
	
	/**
	 * Maps each key to {start time in ms, lifetime in ms}. A key with no record here reads as
	 * absent through get.
	 */
	private ConcurrentHashMap<Object,long[]> dataInfoMap=new ConcurrentHashMap<Object,long[]>();
	
	/** 默认存活时间（毫秒）*/
	private long gLife;
	
	public TimingMap(long gLife){
		this.gLife=gLife;
		// Each instance starts its own cleaner thread. The daemon flag keeps it from blocking JVM
		// exit, and destroy stops it sooner.
		timeThread=new TimeThread();
		timeThread.setDaemon(true);
		timeThread.start();
	}
	
	@Override
	public Object put(Object key, Object value){ 
		beforePut(value);
		dataInfoMap.put(key, new long[]{System.currentTimeMillis(),gLife});
		return super.put( key,  value);
	}
	
	public Object put(Object key, Object value , long millis){ 
		beforePut(value);
		dataInfoMap.put(key, new long[]{System.currentTimeMillis(),millis}); 
		return super.put( key,  value);
	}
	
	@Override
	public void clear(){
		dataInfoMap.clear();
		super.clear();
	}
	
	@Override
	public void putAll(Map<? extends Object, ? extends Object> t) { 
		if(t==null||t.size()==0)return;
		Iterator<? extends Object> ite=t.keySet().iterator();
		long currentTime=System.currentTimeMillis();
		while (ite.hasNext()) {
			Object obj=ite.next();
			dataInfoMap.put(obj, new long[]{currentTime,gLife});
		}
		super.putAll(t);
	}
	
	@Override
	public boolean remove(Object key, Object value){
		boolean removed=super.remove(key, value);
		if(removed)dataInfoMap.remove(key);
		return removed;
	}
	
	@Override
	public Object remove(Object key){
		dataInfoMap.remove(key);
		return super.remove(key);
	}
	
	@Override
	public boolean replace(Object key, Object oldValue, Object newValue){
		boolean replaced=super.replace(key, oldValue,newValue);
		// A successful replace restarts the entry's clock with the default lifetime, even if the
		// entry was put with a custom one.
		if(replaced)dataInfoMap.replace(key,  new long[]{System.currentTimeMillis(),gLife});
		return replaced;
	}
	
	@Override
	public Object replace(Object key, Object value){
		dataInfoMap.replace(key,  new long[]{System.currentTimeMillis(),gLife});
		return super.replace(key, value);
	}
	
	@Override
	public Object get(Object key) {
		beforeGet();
		long dataInfo[]=dataInfoMap.get(key);
		if(dataInfo==null){
			return null;
		}
		long lastTime=dataInfo[0];
		long lifeTime=dataInfo[1];
		// Expiry is inclusive. For an entry put at 1000 with a 5000 ms lifetime, a get at 6000
		// sees 5000 >= 5000, removes the entry and returns null.
		if(System.currentTimeMillis()-lastTime>=lifeTime){
			this.remove(key);
			dataInfoMap.remove(key);
			super.remove(key);
			return null;
		}
		return super.get(key);
	}
	
	
	class TimeThread extends Thread{
		@Override
		public void run () {
			while(true){
				try {
					Thread.sleep(CHECK_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
				clearData();
			}
		}
	}

	/** 停止后台清理线程，不再使用时调用 */
	public void destroy(){
		timeThread.interrupt();
	}

	public void clearData(){
		// ConcurrentHashMap's iterator is weakly consistent, so entries can be removed during the
		// loop without ConcurrentModificationException. A record removed concurrently reads as
		// null and is skipped.
		Iterator<Object> ite=dataInfoMap.keySet().iterator();
		long currentTime=System.currentTimeMillis();
		while (ite.hasNext()) {
			Object key=ite.next();
			long dataInfo[]=dataInfoMap.get(key);
			if(dataInfo==null){
				continue;
			}
			long lastTime=dataInfo[0];
			long lifeTime=dataInfo[1];
			if(currentTime-lastTime>=lifeTime){
				beforeClear(super.get(key));
				remove(key);
				dataInfoMap.remove(key);
				System.out.println("TimingMap.... 数据已经清除"+ key);
			}
		}
	}
	
	
	private void beforePut(Object value){
		int size=size();
		// The size is read before the new entry is added, so cleaning starts once the map already
		// holds 51 entries.
		if(size>VALVE){
			this.clearData();
		} ;
	}
	
	private void beforeGet(){
	}
	
	private void beforeClear(Object value){
	}
	
	 
}
