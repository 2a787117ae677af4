/*
 * Binds DataSourceProperties through @EnableConfigurationProperties and turns it into one named
 * DataSource bean; the builder takes the pool type, driver and credentials from the bound
 * properties.
 */
package com.pelvomex.configure;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 数据源"datesource"，按 spring.datasource.* 创建；MyBatis、Spring Batch 与各读取器共用
 */
@Configuration
@EnableConfigurationProperties(DataSourceProperties.class)
public class DataSourceConfigure {

    /**
     * ServiceTest injects this bean by the name datesource, so renaming it breaks that lookup.
     */
    @Bean("datesource")
    public DataSource datesource(DataSourceProperties properties) {
        return properties.initializeDataSourceBuilder().build();
    }
}
