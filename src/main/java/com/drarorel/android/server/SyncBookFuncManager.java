/*
 * Builds a lookup table of string-keyed callbacks, each forwarding a generic (parent, params) call
 * to one SyncBook method. init() fills the table and getFunctionMap() hands it out, so lookups
 * made before init() find nothing. Each callback first checks that the parent is a SyncBook and
 * otherwise does nothing. Arguments are read from params by position and cast, so the caller must
 * pass the right types in the right order.
 */
package com.drarorel.android.server;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;
import com.drarorel.android.cnkimobile.library.oper.BookClassRoot;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.HashMap;
import java.util.Map;

public class SyncBookFuncManager implements IFunction
{
	/**
	 * Created empty and filled only by init(); the same instance is shared with every caller of
	 * getFunctionMap().
	 */
	private final Map<String, Function> mFunctionMap = new HashMap<String, Function>();
	
	@Override
	public Map<String, Function> getFunctionMap()
	{
		// Returns the field itself, so a caller that adds or removes entries changes what later
		// lookups see.
		return mFunctionMap;
	}

	/**
	 * Each key is the SyncBook method path plus a suffix, e.g.
	 * "com.drarorel.android.server.SyncBook.doSyncBook.syncbook". Callers must use the exact string.
	 * Calling init() again replaces the entries under the same keys.
	 */
	@Override
	public void init()
	{
		//doSyncClassListImp
		mFunctionMap.put("com.drarorel.android.server.SyncBook.doSyncClassListImp" + ".syncclasslist", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				// The instanceof guard only covers the parent; a null or short params array, or a
				// wrong element type, throws ArrayIndexOutOfBoundsException, NullPointerException
				// or ClassCastException.
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).doSyncClassListImp((BookClassRoot)params[0]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.doSyncBook" + ".syncbook", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).doSyncBook((String)params[0]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.syncNoteImp" + ".syncNoteImp", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).syncNoteImp();
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.diffAndUpdateBookInfo" + ".diffAndUpdateBookInfo", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).diffAndUpdateBookInfo((CnkiTreeMap)params[0], (Boolean)params[1], (Boolean)params[2], (String)params[3]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.updateOrAddRemoteBookInfoFromLocal" + ".updateOrAddRemoteBookInfoFromLocal", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).updateOrAddRemoteBookInfoFromLocal((CnkiTreeMap)params[0], (Boolean)params[1], (Boolean)params[2], (Boolean)params[3], (String)params[4]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.updateLocalBookInfoFromRemote" + ".updateLocalBookInfoFromRemote", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).updateLocalBookInfoFromRemote((CnkiTreeMap)params[0], (Boolean)params[1], (String)params[2]);
				}
				
			}
		});
		
		// This key ends in ".syncSingleBookImp", not in the method name syncSingleBookInfo, so
		// callers must look it up with that suffix.
		mFunctionMap.put("com.drarorel.android.server.SyncBook.syncSingleBookInfo" + ".syncSingleBookImp", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).syncSingleBookInfo((CnkiTreeMap)params[0]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.updateNotesImp" + ".updateNotesImp", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).updateNotesImp((CnkiTreeMap)params[0], (String)params[1]);
				}
				
			}
		});
		
		mFunctionMap.put("com.drarorel.android.server.SyncBook.deleteBooksRemoteImp" + ".deleteBooksRemoteImp", new Function()
		{
			@Override
			public void function(Object parent, Object[] params)
			{
				// Reads nothing from params, so params may be null or empty for this entry.
				if (parent instanceof SyncBook)
				{
					((SyncBook)parent).deleteBooksRemoteImp();
				}
				
			}
		});
	}

}
