package com.syrovia.tms.api.WorkDefine;

/**
 * Data set whose close() releases nothing.
 */
public class NullDataSet extends  WorkDataSet 
{
	@Override
	public
	void close()
	{
	}
}
