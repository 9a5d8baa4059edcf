/*
 * Base for a request that runs either in process through a WorkHandle or remotely through an NRPC
 * client map. Excute checks Input, then dispatches to DirectExcute when a worker is set or to
 * RemoteExcute otherwise. It turns transport and result errors into ErrorCode and ErrorMessage,
 * and calls the subclass's reloadWorkDataSet only on success. All instances share one static
 * client map: setDefaultConnTime can replace it once, and shutdown closes it for everyone.
 */
package com.syrovia.tms.api.WorkDefine;

import com.syrovia.nrpc.client.NRPCClient;
import com.syrovia.nrpc.client.NRPCClientMap;
import com.syrovia.nrpc.client.Response;
import com.syrovia.nrpc.gson.GsonTools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Runable {
	/**
	 * These codes count as transport failures: Excute returns false when ErrorCode is one of them,
	 * and isNetWorkError reports it.
	 */
	public static final Set<Integer> ErrorCodeSet = new HashSet<>(Arrays.asList(
						new Integer[] {
								Const.ERROR_CONNECT,
				    			-2,
				    			-1,
				    			10,
				    			100,
				    			101,
				    			102}));
	
	protected String serverIp = null;
	protected int    serverPort = -1;
	private   static final int     SocketConnTimeOut = 1000;
	private   static int     threadCount = 1;
	protected int    SocketReadTimeOut = 60000;
	
  protected WorkDataSet Input;
  protected WorkDataSet Output;
  
  protected WorkHandle worker = null;
  
  private static NRPCClientMap TransClientMap = new NRPCClientMap( SocketConnTimeOut,threadCount,null );
  private static AtomicBoolean useOneTimeCreate = new AtomicBoolean(false);
  /**
   * The parameter shadows the constant, which stays 1000. useOneTimeCreate lets only the first
   * call of either overload take effect.
   */
  public static synchronized void setDefaultConnTime(int SocketConnTimeOut,int thread) {
	  if ( useOneTimeCreate.get() ) return;
	  threadCount = thread;
	  TransClientMap = new NRPCClientMap( SocketConnTimeOut,threadCount,null );
	  useOneTimeCreate.set(true);
  }
  
  public static synchronized void setDefaultConnTime(int SocketConnTimeOut) {
	  if ( useOneTimeCreate.get() ) return;
	  
	  TransClientMap = new NRPCClientMap( SocketConnTimeOut );
	  useOneTimeCreate.set(true);
  }
  
  abstract protected void init();
  
  public abstract void setDirectCommand();
  abstract protected void reloadWorkDataSet();
  
  protected String     ErrorMessage = "";
  protected int        ErrorCode = 0;
  
  public boolean Excute() 
  {
	  return Excute(TransClientMap);
  }
  
  public boolean Excute(NRPCClientMap LocalTransMap)
  {
	  try
	  {
		  if(Input.isOK() == false)
		  {
			  ErrorMessage = Input.getErorrMessage();
			  ErrorCode    = Input.getErrorCode();
			  return false;
		  }
		  
		  if(worker != null) Output = DirectExcute();
		  else               Output = RemoteExcute(LocalTransMap);
		  
		  // DirectExcute resets ErrorCode to 0, which is not in the set, so this check stops only
		  // remote calls whose response carried a listed code, such as 100.
		  if(ErrorCodeSet.contains(ErrorCode))
			  return false;
		  
		  if (Output==null) {
			  return false;
		  }
		  
		  if(Output.isOK() == false) {
			  ErrorMessage = Output.getErorrMessage();
			  ErrorCode    = Output.getErrorCode();
			  return false;
		  }
		  
		  reloadWorkDataSet();
		  
		  return true;
		}
		catch (Exception e) 
		{
		  // Only the cause is tested, so a ConnectException thrown directly gets -1 rather than
		  // -99.
		  if ( e.getCause() instanceof ConnectException ) {
			  ErrorCode = Const.ERROR_CONNECT;
		  } else {
			  ErrorCode = -1;
		  }
		  ErrorMessage = getTrace(e);
		  return false;
		}
  }
  
  /**
   * Setting a worker switches Excute to the local path; setServer clears it again.
   */
  protected
  void setDirectCommand(WorkHandle Worker, WorkDataSet Output)
  {
	  this.worker = Worker;
	  this.Output = Output;
  }
  
  protected
  void setRequestDataSet(WorkDataSet  Input)
  {
	  this.Input = Input;
  }
  
  protected
  WorkDataSet getResponseDataSet()
  {
	  return Output;
  }
  
  private WorkDataSet DirectExcute() throws Exception
  {
	  ErrorCode = 0;
	  ErrorMessage = "";
	  // Output is filled in place and the same object is returned.
	  worker.doExecute(-1, Input, Output);
	  return Output;
  }
  
  /**
   * The function name comes from Input. The response's error code and reason are copied before its
   * return value is cast.
   */
  private WorkDataSet RemoteExcute(NRPCClientMap TransMap) throws Exception
  {
	  NRPCClient Transceiver = TransMap.connect(serverIp, serverPort);   
	  Response response= Transceiver.call(Input.getFunctionName(), Input, SocketReadTimeOut);
	  
	  ErrorCode = response.errorCode();
	  ErrorMessage = response.errorReason();

	  return (WorkDataSet)response.getReturn();
   }
  
  public WorkDataSet getRequestDataSet()
  {
	  return Input;
  }
  
  public String      getRequestData(){
	   return GsonTools.toJson(Input);
    }
  
  public String      getResponseData()
  {
	   return GsonTools.toJson(Output);
  }
  
  /**
   * Input must already be set, since its runtime class chooses the type to parse into.
   */
  public void        setRequestData(String GSON)
  {
	   Input = GsonTools.fromJson( GSON, Input.getClass() );
	   reloadWorkDataSet();
  }
  
  /**
   * Invalid arguments leave the previous server and worker untouched and ErrorCode unchanged.
   */
  public boolean setServer(String serverIp, int serverPort) 
  {
		if(serverIp == null) 
		{
			ErrorMessage = "Parameter is invalied! : serverIp";
			return false;
		}
		
		if(serverPort <= 0) 
		{
			ErrorMessage = "Parameter is invalied! : serverPort";
			return false;
		}
		this.serverIp = serverIp;
		this.serverPort = serverPort;
		worker = null;
		return true;
  }
  
  /**
   * An Input set later does not get this timeout through here.
   */
  public void setSocketTimeOut(int SocketReadTimeOut)
  {
	  this.SocketReadTimeOut = SocketReadTimeOut;
	  if(Input != null) {
		  Input.ReadTimeOut = this.SocketReadTimeOut;
	  }
  }
  
  public String getLastErrorMessage()
  {
	  return this.ErrorMessage;
  }
  
  public int getLastErrorCode()
  {
	  return this.ErrorCode;
  }
  
  public boolean isNetWorkError()
  {
	  return ErrorCodeSet.contains(ErrorCode);
  }
  
  public static void close() {
	  shutdown();
  }
  
  /**
   * Shuts down the shared map used by every instance. An interrupt during shutdown is kept on the
   * thread.
   */
  public static void shutdown() {
	  try {
		  TransClientMap.shutdown();
	  } catch ( InterruptedException ex ) {
		  Thread.currentThread().interrupt();
	  }
  }
  
  public static String getTrace(Throwable e)
  {
	  StringWriter sw = new StringWriter();
	  e.printStackTrace(new PrintWriter(sw));
	  return sw.toString();
  }
  
  /**
   * Always uses the shared map, and returns the raw Response without updating ErrorCode or
   * ErrorMessage.
   */
  public Response call(String service, Object argument) throws InterruptedException,Exception
  {
      NRPCClient Transceiver = TransClientMap.connect(serverIp, serverPort);   
      Response response=  Transceiver.call( service , argument, SocketReadTimeOut );
      return response;
  }
}
