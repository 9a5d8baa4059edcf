/*
 * Wraps a MyBatis session factory built once from a classpath mapper configuration and hands out
 * sessions from it. The constructor must succeed before openSession or selectNow can be used. Both
 * methods share the one underlying factory and run the mapped statement SELECT_NOW, whose result
 * selectNow expects to be a Timestamp.
 */
package com.syrovia.bigo.storage;

import com.syrovia.nrpc.util.LogUtil;

import java.io.IOException;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.Properties;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SqlSessionFactory {
	static final Logger logger = LoggerFactory.getLogger(SqlSessionFactory.class);
	
	private final org.apache.ibatis.session.SqlSessionFactory sqlMapper;
	
	public SqlSessionFactory(final String mapper_resource) throws RuntimeException 
	{
		this(mapper_resource, null);
	}
	
	public SqlSessionFactory(final String mapper_resource, Properties properties) throws RuntimeException 
	{
		// Try-with-resources closes the reader once the builder has parsed it. An I/O failure is
		// logged and rethrown as IllegalArgumentException carrying only the resource name.
		try (Reader reader = Resources.getResourceAsReader(mapper_resource))
		{
			this.sqlMapper = (properties == null) ? 
					new SqlSessionFactoryBuilder().build(reader) : new SqlSessionFactoryBuilder().build(reader, properties);
			
			logger.info("[{}] load sqlmap completely...", mapper_resource);
		}
		catch (final IOException ioError)
		{
			logger.error(LogUtil.getStackTrace(ioError));
			throw new IllegalArgumentException(mapper_resource);
		}
		catch (final ExceptionInInitializerError initError)
		{
			logger.error(LogUtil.getStackTrace(initError));
			throw initError;
		}
		catch (final PersistenceException persistError)
		{
			logger.error(LogUtil.getStackTrace(persistError));
			throw persistError;
		}
	}

	/**
	 * Runs SELECT_NOW as a probe. If the probe fails, the probed session is closed and a second,
	 * unprobed session is returned instead. The caller owns the returned session and must close
	 * it.
	 */
	public SqlSession openSession()
	{
		SqlSession sqlsession = null;
		try
		{
			sqlsession = this.sqlMapper.openSession();
			sqlsession.selectOne("SELECT_NOW");			
		}
		catch (final PersistenceException persistError) {
			if (sqlsession != null) sqlsession.close();
			logger.error(LogUtil.getStackTrace(persistError));
			return this.sqlMapper.openSession();
		}
		
		return sqlsession;
	}

	/**
	 * Returns the database's current time in epoch milliseconds. PersistenceException propagates.
	 * Any other exception, such as a result that is not a Timestamp, is printed and yields 0. The
	 * session is closed on every path.
	 */
	public long selectNow()
	{
		SqlSession sqlsession = null;
		try
		{
			sqlsession = this.sqlMapper.openSession();
			Timestamp time = (Timestamp)sqlsession.selectOne("SELECT_NOW");			
			return time.getTime();
		}
		catch (final PersistenceException e) {
			throw e;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (sqlsession != null) sqlsession.close();
		}
		
		return 0;
	}
		
}
