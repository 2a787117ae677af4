/*
 * Starts the Spring application with JDBC data source auto-configuration switched off and
 * registers the MyBatis mapper interfaces found in the dao packages matched by the scan pattern.
 */
package com.pelvomex;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

@SpringBootApplication(exclude = DataSourceAutoConfiguration.class)
@MapperScan("com.pelvomex.batch.*.*.dao")
public class XiaoniuBatchApplication {

	@Autowired
	private ConfigurableApplicationContext ctx;

	/**
	 * Publishes the injected application context again as a bean named ctx.
	 */
	@Bean
	public ConfigurableApplicationContext ctx() {

		return this.ctx;
	}

	public static void main(String[] args) {
		SpringApplication.run(XiaoniuBatchApplication.class, args);
	}

}
