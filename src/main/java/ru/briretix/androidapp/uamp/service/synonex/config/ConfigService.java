/*
 * Gives callers the current application configuration through one read method.
 */
package ru.briretix.androidapp.uamp.service.synonex.config;

import ru.briretix.androidapp.uamp.domain.MobileAppConfig;

public interface ConfigService {

    /**
     * @return - текущая конфигурация приложения
     */
    MobileAppConfig getConfig();
}
