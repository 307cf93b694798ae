package com.fennelin.ecom.mads;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.fennelin.ecom.mads.util.CrashReporter;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * AsyncTaskEx enables proper and easy use of the UI thread. This class allows to perform background operations and
 * publish results on the UI thread without having to manipulate threads and/or handlers.
 * </p>
 * <p>
 * 这个包下的类基本和AsyncTask一致，只是创建了自己的ThreadPoolExecutor
 * </p>
 * <p>
 * A new thread to perform background operations: 后台的操作会执行在新的线程中
 * </p>
 * <p>
 * This class uses an android.os.Handler to allow communication between the
 * background thread and the UI thread.
 * </p>
 * 
 * <pre>
 * <code>
 * class MyTask extends AsyncTaskEx<Void, Void, Void> {
 * 	
 * 	protected Void doInBackground(Void... voids) {
 * 		// called on a (n-ui) background thread.
 * 		return null;
 * 	}
 *  	
 * 	protected void onPostExecute(Void result) {
 * 		// called with the result of doInBackground()
 * 	}
 * 	
 * }
 * </code>
 * </pre>
 * 
 * @param <Params> The doInBackground() method parameter type, the parameters are passed to the background thread.
 * @param <Progress> AsyncTaskEx#onProgressUpdate()进度发布的类型
 * @param <Result> The the result type returned by the <code>doInBackground</code> method. The result is later passed to the <code>onPostExecute</code>
 *            method.
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	/**
	 * 内部的handler对象，用来在执行完成操作后将执行结果传递给创建它的线程
	 *
	 */
	static class InternalHandler extends Handler {

		/**
		 * Created by a static initializer, so it binds to the Looper of the thread that first
		 * loads AsyncTaskEx. All callbacks run on that thread.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			AsyncTaskEx.AsyncTaskResult result = (AsyncTaskEx.AsyncTaskResult) msg.obj;
			switch (msg.what) {
				// These cases must stay in step with the MESSAGE_POST_* values.
				case 1:
					// There is only one result：只有一个结果，调用第一个参数
					result.owner.finish(result.data[0]);
					break;
				case 2:
					// There are multiple results: 有很多结果，将结果数组直接传递给onProgressUpdate
					result.owner.onProgressUpdate(result.data);
					break;
				case 3:
					// Operation cancelled 操作被取消，执行cancel回调方法
					result.owner.onCancelled();
					break;
			}

		}
	}

	/**
	 * 封装的实际处理数据的内部类，其中params用来接收具体任务外部传入的参数
	 * 
	 * @param <Params>
	 * @param <Result>
	 */
	abstract static class TaskCallable<Params, Result> implements Callable<Result> {
		/** 泛型参数列表。 */
		Params[] params;

		TaskCallable() {
		}
	}

	/**
	 * 内部需要传递的数据结构，owner-->AsyncTaskEx本身，data--> 实际处理后得到的数据
	 * 
	 * @param <Data>
	 */
	private static class AsyncTaskResult<Data> {

		final Data[] data;
		final AsyncTaskEx owner;

		AsyncTaskResult(AsyncTaskEx task, Data... data) {
			owner = task;
			// With (Object[]) null, data is null itself, not an array holding a null.
			this.data = data;
		}
	}

	/**
	 * 任务的状态 任务只会有这三种状态
	 */
	public static enum TaskStatus {

		PENDING, 
		RUNNING, 
		FINISHED
	}

	/** 任务等待的服务队列范围  */
	private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

	private static final int MESSAGE_POST_RESULT = 1;
	private static final int MESSAGE_POST_PROGRESS = 2;
	private static final int MESSAGE_POST_CANCELLED = 3;
	
	/** 线程池中的核心线程数 */
	private static final int CORE_POOL_SIZE = 5;

	/** 线程池中允许开启的最大的线程数 */
	private static final int MAX_POOL_SIZE = 10;

	/** 是用来设置线程池中除了核心线程之外的线程到达设置超时时间没有进行任务，开始进行回收的时间  */
	private static final int KEEP_ALIVE = 10;

	/** 设置线程安全的线程创建 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {

		private final AtomicInteger threadCounter;

		@Override
		public Thread newThread(Runnable r) {
			// Threads are named "AsyncTaskEx #1", "#2", and so on.
			String threadName = (new StringBuilder()).append("AsyncTaskEx #")
					.append(threadCounter.getAndIncrement()).toString();
			return new Thread(r, threadName);
		}

		{
			/**
			 * 初始化线程计数器
			 */
			threadCounter = new AtomicInteger(1);
		}
	};

	/**
	 * The queue is unbounded, so tasks queue up instead of being rejected, and no more than
	 * CORE_POOL_SIZE threads are started. MAX_POOL_SIZE is not reached.
	 */
	private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();

	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, workQueue,
			threadFactory, rejectedHandler);

	// We use an internal handler to publish the result, progress and cancel
	// events
	static final InternalHandler internalHandler = new InternalHandler();

	private volatile TaskStatus status;
	private final TaskCallable<Params, Result> worker;
	private final FutureTask<Result> future;

	/**
	 * 初始化状态
	 */
	public AsyncTaskEx() {
		
		this.status = TaskStatus.PENDING;
		this.worker = new TaskCallable<Params, Result>() {
			public Result call() {
				// Android background priority, so work does not compete with the UI thread.
				Process.setThreadPriority(10);
				return doInBackground(this.params);
			}
		};

		future = new FutureTask<Result>(worker) {
			// Runs on the thread that completed the future: the pool thread, or the thread that
			// cancelled a task before it started.
			protected void done() {
				Object result = null;
				try {
					// the result of doInBackground() or an exception
					result = get();
				} catch (InterruptedException e) {
					// should never get thrown because the task is already
					// finished
					Log.w("AsyncTaskEx", e);
					CrashReporter.getInstance().reportThrowable(e);
				} catch (ExecutionException e) {
					// Nothing is posted here, so onPostExecute never runs for a failed
					// doInBackground.
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					// The operation was cancelled
					internalHandler.obtainMessage(MESSAGE_POST_CANCELLED, new AsyncTaskResult(AsyncTaskEx.this, (Object[])null)).sendToTarget();
					CrashReporter.getInstance().reportThrowable(e);
					// A cancelled task gets onCancelled instead of onPostExecute and never reaches
					// FINISHED.
					return;
				} catch (Throwable t) {
					throw new RuntimeException("An error occured while executing doInBackground()", t);
				}
				// publish the first result
				internalHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult(AsyncTaskEx.this, result)).sendToTarget();
			}
		};
	}

	/**
	 * Clears the work queue
	 */
	public static void clearQueue() {
		// Drops tasks that have not started. They receive no callback, stay RUNNING, and get() on
		// them blocks.
		workQueue.clear();
	}

	/**
	 * 调用onPostExecute，并将状态置为FINISHED
	 */
	private void finish(Result result) {
		onPostExecute(result);
		// Set only after onPostExecute returns, so during that callback the status is still
		// RUNNING.
		status = TaskStatus.FINISHED;
	}

	/**
	 * @param mayInterruptIfRunning boolean
	 * @return boolean
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false when the task has already completed. Cancelling a queued task still leads
		// to onCancelled through done().
		return future.cancel(mayInterruptIfRunning);
	}

	protected abstract Result doInBackground(Params... params);

	/**
	 * 开始任务，并返回进行中的任务
	 * @param executeParams Params... 
	 * @return AsyncTask<Params,Progress,Result>
	 */
	public final AsyncTaskEx<Params, Progress, Result> execute(Params... executeParams) {
		// A task runs only once. A second execute throws whatever state it is in.
		if(status != TaskStatus.PENDING) {
			switch(status) {
			
			case RUNNING : 
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED : 
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}
		status = TaskStatus.RUNNING;
		// Runs on the caller's thread before the work is queued.
		onPreExecute();
		// Params are set before submission, so the worker sees them when call() runs.
		worker.params = executeParams;
		executor.execute(future);
		return this;
		
	}

	/**
	 *  通过这个方法阻止线程的进行，直到有获得结果 doInBackgroud得到结果
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		// Blocks until done, and throws CancellationException if the task was cancelled.
		return future.get();
	}

	/**
	 * 通过这个方法阻止线程的进行，直到有获得结果  doInBackgroud得到结果
	 * @param timeout long
	 * @param unit TimeUnit
	 * @return Result
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	/**
	 * 获取当前的状态
	 * @return
	 */
	public final TaskStatus getStatus() {
		return status;
	}

	/**
	 * 判断当前任务的状态，是取消还是没有取消
	 * @return
	 */ 
	public final boolean isCancelled() {
		return future.isCancelled();
	}

	/** 取消后的事件  */
	protected void onCancelled() {
	}

	/** 执行完成后的事件 */
	protected void onPostExecute(Result result) {
	}

	/** 开始的事件 */
	protected void onPreExecute() {
	}

	/** 进行中的事件 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * Schedules one or multiple progress to publish through the internal handler.
	 * @param progress Progress[]
	 */
	protected final void publishProgress(Progress... progress) {
		// Delivered asynchronously on the handler's thread, so updates can arrive after
		// doInBackground has returned.
		internalHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult(this, progress)).sendToTarget();
	}
}
