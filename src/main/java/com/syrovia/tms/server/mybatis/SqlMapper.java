/*
 * Holds one process-wide MyBatis session factory, built once in the static initializer from a
 * package-relative mapper configuration and the properties in ../conf/database.properties.
 * openSession and selectNow delegate to it, and the string constants name statements that callers
 * pass to a session.
 */
package com.syrovia.tms.server.mybatis;

import com.syrovia.bigo.storage.SqlSessionFactory;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SqlMapper {
	static final Logger logger = LoggerFactory.getLogger(SqlMapper.class);

	public static final String SELECT_NOW = "SELECT_NOW";
	public static final String SELECT_RECENT_TOP_COUNT = "SELECT_RECENT_TOP_COUNT";
	public static final String SELECT_QUERIES_AVERAGE = "SELECT_QUERIES_AVERAGE";
	public static final String INSERT_QUERY_RANK = "INSERT_QUERY_RANK";
	
	private static SqlSessionFactory sqlMapper;

	static {
		// Turns the package name into a resource path, e.g. com.syrovia.tms.server.mybatis gives
		// com/syrovia/tms/server/mybatis/mapper-configuration.xml.
		String mapper_resource = new StringBuilder(SqlMapper.class.getPackage().getName().replace('.', '/')).append("/mapper-configuration.xml").toString();

		Properties properties = new Properties();
		// The path is resolved against the working directory. If anything here throws, the error
		// is logged, sqlMapper stays null and getSqlSessionFactory returns null.
		try (Reader reader = new FileReader("../conf/database.properties")) {
			properties.load(reader);
			sqlMapper = new SqlSessionFactory(mapper_resource, properties);
		} catch (Throwable ex) {
			logger.error("Cannot build the session factory", ex);
		}
	}

	public static SqlSessionFactory getSqlSessionFactory()
	{
		return sqlMapper;
	}
	
	/**
	 * The caller owns the returned session and must close it; if the factory failed to build, this
	 * call throws NullPointerException.
	 */
	public static SqlSession openSession() {
		return sqlMapper.openSession();
	}

	public static long selectNow() {
		return sqlMapper.selectNow();
	}
}
