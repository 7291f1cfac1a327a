/*
 * Adapts the loader to batch work: subclasses implement only the list form of run(), and the
 * single-argument run() wraps its input in a one-element list and returns the first result, or
 * null when the list is null or empty. The list load overloads mirror the parent's, cancelling
 * first, consulting the start hook and then starting a task held in this class's own async field,
 * which a cancel stops too.
 */
package de.brilevia.repository;

import android.os.Handler;

import de.brilevia.core.F;
import de.brilevia.core.RunnableActions;

import java.util.Arrays;
import java.util.List;

public abstract class AsyncListDataLoader<TArgs, TData> extends AsyncDataLoader<TArgs, TData> implements IListDataLoader<TArgs, TData> {
	@Override
	protected TData run(Handler sender, TArgs argument) throws Exception {
		List<TData> r = run(sender, Arrays.asList(argument));
		if (!F.isNullOrEmpty(r)){
			return r.get(0);
		}
		return null;
	}
	
	@Override
	public void load(final List<TArgs> argument, final LoaderCallback<List<TData>> callback){
		load(argument, callback, (F.Function)null);
	}
	
	/**
	 * @param onAsyncStart - wird in jedem Fall aufgerufen. Wenn dieser Aufruf False zurueckgib passiert nichts - kein run()
	 */
	public void load(final List<TArgs> argument, final LoaderCallback<List<TData>> callback, final F.Function<List<TArgs>, Boolean> onAsyncStart){
		cancel();		
		
		isCanceled = false;
		
    	// False or null from the hook ends the call before any task is created.
    	if (onAsyncStart != null && !F.defaultIfNull(onAsyncStart.perform(argument), false)){
			return;
		}		
		
		async = new RunnableActions.BaseActionAsync<List<TArgs>, List<TData>>(){
			@Override
			public List<TData> run(Handler sender, List<TArgs> argument) throws Exception {
				return AsyncListDataLoader.this.run(sender, argument);
			}
		};
		
		async.run(argument, callback);
	}	
	
	RunnableActions.BaseActionAsync<List<TArgs>, List<TData>> async;	
	
	@Override
	protected void performCancel(boolean mayInterruptIfRunning){
		super.performCancel(mayInterruptIfRunning);
		if (async != null){
			async.cancel(mayInterruptIfRunning);
		}
	}
	
	/**
	 * @param sender Handler, bei synchronem Aufruf null
	 * @param argument Inputdaten von load()
	 * @return Ausgangsdaten
	 */
	protected abstract List<TData> run(Handler sender, List<TArgs> argument);
	
	@Override 
	public F.ActionResult<List<TData>> load(List<TArgs> argument){
		try{
			return new F.ActionResult<List<TData>>(run(null, argument));
		}
		catch(Exception ex){
			ex.printStackTrace();
			return new F.ActionResult<List<TData>>(ex);
		}
	}
}
